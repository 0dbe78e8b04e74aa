package com.cydatra.englishconversation.talkandtranslate.classes;

/**
 * One dictionary row: id, the word, its definition (hint) and whether it is a favourite.
 */
public class DictionaryData {

    private int id;
    private String word;
    private String hint;
    private int favorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
