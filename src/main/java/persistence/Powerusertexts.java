package persistence;

import com.j256.ormlite.field.DatabaseField;

/**
 * Sort order: empty texts last, texts starting with a letter or digit before others, then
 * case-insensitive text; ordering plays no part.
 */
public class Powerusertexts implements Comparable{
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String text="";
	@DatabaseField
	public int ordering;
	
	@Override
	public int compareTo(Object another) {
		Powerusertexts other=(Powerusertexts)another;
		String s1=other.text;
		if(text.length()==0 && s1.length()==0) {
			return 0;
		} else if(text.length()==0) { //leere Texte immer ans Ende
			return 1;
		} else if(s1.length()==0) {
			return -1;
		}
		if(Character.isLetterOrDigit(text.charAt(0))==Character.isLetterOrDigit(s1.charAt(0))) { //beide zahlen/buchstaben oder beide kein zahl/buchstabe
			return text.compareToIgnoreCase(other.text);
		} else if(Character.isLetterOrDigit(text.charAt(0))) { //text beginnt mit zahl/buchstabe und kommt zuerst
			return -1;
		} else { //other beginnt mit zahl/buchstabe
			return 1;
		}
	}
}
