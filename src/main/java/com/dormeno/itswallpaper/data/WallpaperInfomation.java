/*
 * Holds one wallpaper entry as a plain mutable record: every field is a String or int with a
 * matching getter and setter and no checks, and toString prints all of them. The parse methods of
 * the request classes create an instance with the no-argument constructor and call one setter per
 * JSON key of the same name, so the field set mirrors the keys those methods read. Being
 * Serializable, an instance can be written out and read back by Java serialization, which relies
 * on the fixed serialVersionUID below.
 */
package com.dormeno.itswallpaper.data;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, and equals and hashCode come from Object, so
 * two instances with identical field values are still unequal and hash apart.
 */
public class WallpaperInfomation implements Serializable {

    /**
     * A fixed serial version keeps streams written earlier readable after compatible edits such as
     * adding a method or a field; changing this number makes deserializing older streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2819363273558488807L;
    /**
     * String fields start as null until their setter runs; the parse methods call every setter, so
     * a parsed instance has each one set to the text read from the JSON key of the same name.
     */
    private String author;
    private String authornum;
    private String bigsrc;
    private String cate;
    private String catenm;
    /**
     * Int fields start at 0 until set; parse fills them through JSONObject.getInt, so a value that
     * cannot be read as an int never reaches this class because the whole parse throws first.
     */
    private int clickcnt;
    private int commentcnt;
    private String contents;
    private String delyn;
    private int downloadcnt;
    private String email;
    private String homepage;
    private String introduction;
    private int keynum;
    private String keyword;
    private String license;
    private String licensenm;
    private int likeitcnt;
    private int limitfirst;
    private int limitlast;
    private String linkurl;
    private String midsrc;
    private String name;
    private String nicknm;
    private String nicksrc;
    private int seq;
    private String smallsrc;
    private String statuscd;
    private String title;
    private String userip;

    public String getAuthor() {
        return author;
    }

    /**
     * Setters store the argument exactly as given, null included, with no validation; the same
     * holds for every setter below, so any checks on these values have to happen in the caller.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthornum() {
        return authornum;
    }

    public void setAuthornum(String authornum) {
        this.authornum = authornum;
    }

    public String getBigsrc() {
        return bigsrc;
    }

    public void setBigsrc(String bigsrc) {
        this.bigsrc = bigsrc;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getCatenm() {
        return catenm;
    }

    public void setCatenm(String catenm) {
        this.catenm = catenm;
    }

    public int getClickcnt() {
        return clickcnt;
    }

    public void setClickcnt(int clickcnt) {
        this.clickcnt = clickcnt;
    }

    public int getCommentcnt() {
        return commentcnt;
    }

    public void setCommentcnt(int commentcnt) {
        this.commentcnt = commentcnt;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getDelyn() {
        return delyn;
    }

    public void setDelyn(String delyn) {
        this.delyn = delyn;
    }

    public int getDownloadcnt() {
        return downloadcnt;
    }

    public void setDownloadcnt(int downloadcnt) {
        this.downloadcnt = downloadcnt;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getKeynum() {
        return keynum;
    }

    public void setKeynum(int keynum) {
        this.keynum = keynum;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLicensenm() {
        return licensenm;
    }

    public void setLicensenm(String licensenm) {
        this.licensenm = licensenm;
    }

    public int getLikeitcnt() {
        return likeitcnt;
    }

    public void setLikeitcnt(int likeitcnt) {
        this.likeitcnt = likeitcnt;
    }

    public int getLimitfirst() {
        return limitfirst;
    }

    public void setLimitfirst(int limitfirst) {
        this.limitfirst = limitfirst;
    }

    public int getLimitlast() {
        return limitlast;
    }

    public void setLimitlast(int limitlast) {
        this.limitlast = limitlast;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getMidsrc() {
        return midsrc;
    }

    public void setMidsrc(String midsrc) {
        this.midsrc = midsrc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNicknm() {
        return nicknm;
    }

    public void setNicknm(String nicknm) {
        this.nicknm = nicknm;
    }

    public String getNicksrc() {
        return nicksrc;
    }

    public void setNicksrc(String nicksrc) {
        this.nicksrc = nicksrc;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getSmallsrc() {
        return smallsrc;
    }

    public void setSmallsrc(String smallsrc) {
        this.smallsrc = smallsrc;
    }

    public String getStatuscd() {
        return statuscd;
    }

    public void setStatuscd(String statuscd) {
        this.statuscd = statuscd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserip() {
        return userip;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }

    /**
     * Prints fields in declaration order, quoting String values and leaving ints bare; a null
     * String prints as the text null inside the quotes, so a fresh instance starts
     * WallpaperInfomation{author='null', authornum='null', and shows clickcnt=0.
     */
    @Override
    public String toString() {
        return "WallpaperInfomation{" +
                "author='" + author + '\'' +
                ", authornum='" + authornum + '\'' +
                ", bigsrc='" + bigsrc + '\'' +
                ", cate='" + cate + '\'' +
                ", catenm='" + catenm + '\'' +
                ", clickcnt=" + clickcnt +
                ", commentcnt=" + commentcnt +
                ", contents='" + contents + '\'' +
                ", delyn='" + delyn + '\'' +
                ", downloadcnt=" + downloadcnt +
                ", email='" + email + '\'' +
                ", homepage='" + homepage + '\'' +
                ", introduction='" + introduction + '\'' +
                ", keynum=" + keynum +
                ", keyword='" + keyword + '\'' +
                ", license='" + license + '\'' +
                ", licensenm='" + licensenm + '\'' +
                ", likeitcnt=" + likeitcnt +
                ", limitfirst=" + limitfirst +
                ", limitlast=" + limitlast +
                ", linkurl='" + linkurl + '\'' +
                ", midsrc='" + midsrc + '\'' +
                ", name='" + name + '\'' +
                ", nicknm='" + nicknm + '\'' +
                ", nicksrc='" + nicksrc + '\'' +
                ", seq=" + seq +
                ", smallsrc='" + smallsrc + '\'' +
                ", statuscd='" + statuscd + '\'' +
                ", title='" + title + '\'' +
                ", userip='" + userip + '\'' +
                '}';
    }
}
