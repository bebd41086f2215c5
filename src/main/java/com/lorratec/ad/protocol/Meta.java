/*
 * A plain holder of nine strings, each null until set, with a getter and a chained setter per
 * field; adapters fill what their network tells, and the example activity prints title, text, cta
 * and pkg.
 */
package com.lorratec.ad.protocol;

/**
 * What an ad reveals of itself: its app, click and creative, for logging.
 */
public class Meta {
    private String pkg;
    private String click;
    private String image;
    private String title;
    private String text;
    private String cta;
    /**
     * ecpm is kept as a string, so any number in it is not parsed here.
     */
    private String ecpm;
    private String country;
    /**
     * The creative the meta was read from.
     */
    private String content;

    public String getPkg() {
        return pkg;
    }

    /**
     * Returns this, so a meta is built in one chain, as the Facebook helper does with setPkg and
     * then setClick.
     */
    public Meta setPkg(String pkg) {
        this.pkg = pkg;
        return this;
    }

    public String getClick() {
        return click;
    }

    public Meta setClick(String click) {
        this.click = click;
        return this;
    }

    public String getImage() {
        return image;
    }

    public Meta setImage(String image) {
        this.image = image;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Meta setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public Meta setText(String text) {
        this.text = text;
        return this;
    }

    public String getCta() {
        return cta;
    }

    public Meta setCta(String cta) {
        this.cta = cta;
        return this;
    }

    public String getEcpm() {
        return ecpm;
    }

    public Meta setEcpm(String ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public Meta setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getContent() {
        return content;
    }

    public Meta setContent(String content) {
        this.content = content;
        return this;
    }
}
