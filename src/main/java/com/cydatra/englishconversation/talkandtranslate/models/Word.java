/*
 * Holds a word and its definition as two public, mutable strings. The no-argument constructor
 * leaves both null until the setters fill them.
 */
package com.cydatra.englishconversation.talkandtranslate.models;

public class Word {

	public String wordTitle,wordDefinition;
	
	public Word(String wordTitle, String wordDefinition) {
		this.wordTitle = wordTitle;
		this.wordDefinition = wordDefinition;
		
	}

	public Word() {
	}

	public String getWordTitle() {
		return wordTitle;
	}
	public void setWordTitle(String wordTitle) {
		this.wordTitle = wordTitle;
	}
	public String getWordDefinition() {
		return wordDefinition;
	}
	public void setWordDefinition(String wordDefinition) {
		this.wordDefinition = wordDefinition;
	}
}
