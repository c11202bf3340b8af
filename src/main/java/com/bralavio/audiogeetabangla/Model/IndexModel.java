/*
 * Holds one chapter's name, caption, duration and an int called images, which are set once through
 * the constructor and afterwards only read through the getters.
 */
package com.bralavio.audiogeetabangla.Model;

public class IndexModel {

    private String chapterName;
    private String ChapterCaption;
    private String ChapterDuration;
    private int images;

    /**
     * Leaves the three strings null and images zero, and no setter exists to fill them later.
     */
    public IndexModel() {

    }

    public IndexModel(String chapterName, String chapterCaption, String chapterDuration, int images) {
        this.chapterName = chapterName;
        ChapterCaption = chapterCaption;
        ChapterDuration = chapterDuration;
        this.images = images;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterCaption() {
        return ChapterCaption;
    }

    public String getChapterDuration() {
        return ChapterDuration;
    }

    public int getImages() {
        return images;
    }
}
