/*
 * Converts a hyphen-split morphology code into a comma-joined description. get reads the first
 * part as the part of speech; verbs and declined words then read one or two more parts letter by
 * letter through the tables, and every part left after that must be a suffix. look turns one
 * character at an index into its name and part fetches a part by index. Both throw with the whole
 * code on anything missing or unknown, so every failure surfaces as a plain Exception. The tables
 * are built once by map from alternating keys and names.
 */
package callaza.kjvpar.Model;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a Greek morphology code into words, part by part: "N-NSM" gives "noun, nominative,
 * singular, masculine" and "V-PAI-3S" gives "verb, present, active, indicative, third person,
 * singular". A code it can't read throws.
 */
public class PosParser {

	/**
	 * Parts of speech that take no form part, so the code goes straight on to suffixes: "ADV-C"
	 * gives "adverb, comparative".
	 */
	private static final Map<String, String> WORDS = map(
			"ADV", "adverb", "CONJ", "conjunction", "COND", "conditional particle", "PRT", "particle",
			"PREP", "preposition", "INJ", "interjection", "ARAM", "Aramaic word", "HEB", "Hebrew word");
	private static final Map<String, String> DECLINED = map(
			"N", "noun", "A", "adjective", "T", "article", "P", "personal pronoun",
			"R", "relative pronoun", "C", "reciprocal pronoun", "D", "demonstrative pronoun",
			"K", "correlative pronoun", "I", "interrogative pronoun", "X", "indefinite pronoun",
			"Q", "correlative or interrogative pronoun", "F", "reflexive pronoun", "S", "possessive pronoun");
	private static final Map<String, String> INDECLINABLE = map(
			"PRI", "proper noun, indeclinable", "NUI", "numeral, indeclinable",
			"LI", "letter, indeclinable", "OI", "indeclinable");
	private static final Map<String, String> CASES = map(
			"N", "nominative", "G", "genitive", "D", "dative", "A", "accusative", "V", "vocative");
	private static final Map<String, String> NUMBERS = map("S", "singular", "P", "plural");
	private static final Map<String, String> GENDERS = map("M", "masculine", "F", "feminine", "N", "neuter");
	private static final Map<String, String> PERSONS = map("1", "first person", "2", "second person", "3", "third person");
	private static final Map<String, String> TENSES = map(
			"P", "present", "I", "imperfect", "F", "future", "A", "aorist", "R", "perfect", "L", "pluperfect");
	private static final Map<String, String> VOICES = map(
			"A", "active", "M", "middle", "P", "passive", "E", "middle or passive", "D", "middle deponent",
			"O", "passive deponent", "N", "middle or passive deponent", "Q", "impersonal active", "X", "no voice stated");
	private static final Map<String, String> MOODS = map(
			"I", "indicative", "S", "subjunctive", "O", "optative", "M", "imperative", "N", "infinitive",
			"P", "participle", "R", "imperative participle");
	private static final Map<String, String> SUFFIXES = map(
			"C", "comparative", "S", "superlative", "I", "interrogative", "N", "negative", "K", "crasis",
			"ATT", "Attic form", "ABB", "abbreviated form", "APO", "apocopated form");

	/**
	 * next is the index of the first part to be read as a suffix; it stays 1 for WORDS entries.
	 */
	public static String get(String code) throws Exception {
		String[] parts = code.split("-");
		List<String> words = new ArrayList<>();
		String head = parts[0];
		int next = 1;
		if (WORDS.containsKey(head)) {
			words.add(WORDS.get(head));
		} else if (head.equals("V")) {
			words.add("verb");
			String form = part(parts, 1, code);
			// A leading 2 marks a second tense: "2AAI" is cut to "AAI", giving "second aorist",
			// and voice and mood are then read from the shortened form.
			if (form.startsWith("2")) {
				form = form.substring(1);
				words.add("second " + look(TENSES, form, 0, code));
			} else {
				words.add(look(TENSES, form, 0, code));
			}
			// Checked after the tense lookup, so once any 2 is removed the form must be exactly
			// tense, voice and mood.
			if (form.length() != 3)
				throw new Exception("Unreadable verb form: " + code);
			words.add(look(VOICES, form, 1, code));
			String mood = look(MOODS, form, 2, code);
			words.add(mood);
			next = 2;
			// Matches both "participle" and "imperative participle", and both read a declension
			// from the third part: "V-PAP-NSM" adds nominative, singular, masculine.
			if (mood.endsWith("participle")) {
				declension(part(parts, 2, code), false, words, code);
				next = 3;
			} else if (!mood.equals("infinitive")) {
				String personNumber = part(parts, 2, code);
				// Exactly two letters, person then number: "3S" gives third person, singular.
				if (personNumber.length() != 2)
					throw new Exception("Unreadable person and number: " + code);
				words.add(look(PERSONS, personNumber, 0, code));
				words.add(look(NUMBERS, personNumber, 1, code));
				next = 3;
			}
		} else if (DECLINED.containsKey(head)) {
			words.add(DECLINED.get(head));
			String form = part(parts, 1, code);
			// An indeclinable form takes the place of the declension: "N-PRI" gives "noun, proper
			// noun, indeclinable".
			if (INDECLINABLE.containsKey(form))
				words.add(INDECLINABLE.get(form));
			else
				declension(form, head.equals("S"), words, code);
			next = 2;
		} else {
			throw new Exception("Unknown part of speech: " + code);
		}
		// Every part after the ones read must be a suffix: "A-NSM-C" adds "comparative".
		for (int i = next; i < parts.length; i++) {
			if (!SUFFIXES.containsKey(parts[i]))
				throw new Exception("Unknown suffix: " + code);
			words.add(SUFFIXES.get(parts[i]));
		}
		return StringUtils.join(words, ", ");
	}

	/**
	 * Reads case, number and gender (gender may be left out), after an optional person; a
	 * possessive pronoun gives its possessor's number after the person.
	 */
	private static void declension(String form, boolean possessive, List<String> words, String code) throws Exception {
		int i = 0;
		// Math.min keeps substring in range when the form is empty; an empty form then fails the
		// length check below.
		if (PERSONS.containsKey(form.substring(0, Math.min(1, form.length())))) {
			words.add(look(PERSONS, form, i++, code));
			// Possessive pronouns carry the possessor's number after the person: "S-1SNSM" gives
			// first person, singular possessor, nominative, singular, masculine.
			if (possessive)
				words.add(look(NUMBERS, form, i++, code) + " possessor");
		}
		// After any person letters, two or three letters must remain: "P-1NS" leaves "NS", giving
		// nominative, singular with no gender.
		int rest = form.length() - i;
		if (rest != 2 && rest != 3)
			throw new Exception("Unreadable case, number and gender: " + code);
		words.add(look(CASES, form, i++, code));
		words.add(look(NUMBERS, form, i++, code));
		if (i < form.length())
			words.add(look(GENDERS, form, i, code));
	}

	private static String part(String[] parts, int index, String code) throws Exception {
		if (index >= parts.length)
			throw new Exception("Incomplete code: " + code);
		return parts[index];
	}

	private static String look(Map<String, String> names, String form, int index, String code) throws Exception {
		// An index past the end gives null, just like an unknown letter, so a form that is too
		// short throws the same error.
		String name = index < form.length() ? names.get(form.substring(index, index + 1)) : null;
		if (name == null)
			throw new Exception("Unreadable code: " + code);
		return name;
	}

	private static Map<String, String> map(String... keysAndNames) {
		Map<String, String> map = new HashMap<>();
		// Arguments alternate key and name; an odd count makes i + 1 run past the end and throw.
		for (int i = 0; i < keysAndNames.length; i += 2)
			map.put(keysAndNames[i], keysAndNames[i + 1]);
		return map;
	}
}
