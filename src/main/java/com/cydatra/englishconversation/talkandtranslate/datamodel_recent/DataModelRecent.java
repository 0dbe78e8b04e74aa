/*
 * Holds one pair of strings, a searched word and its meaning, filled either through the setters
 * after the empty constructor or all at once by the two-argument constructor.
 */
package com.cydatra.englishconversation.talkandtranslate.datamodel_recent;

public class DataModelRecent {
    private String SearchingWords;
    private String MeaningWords;

    public DataModelRecent() {
    }

    public String getSearchingWords() {
        return SearchingWords;
    }

    public void setSearchingWords(String searchingWords) {
        SearchingWords = searchingWords;
    }

    public String getMeaningWords() {
        return MeaningWords;
    }

    public void setMeaningWords(String meaningWords) {
        MeaningWords = meaningWords;
    }


    /**
     * Assigns both fields directly with no checks, so null arguments are kept as given.
     */
    public DataModelRecent(String searchingWords, String meaningWords) {


        this.SearchingWords = searchingWords;
        this.MeaningWords = meaningWords;


    }
}
