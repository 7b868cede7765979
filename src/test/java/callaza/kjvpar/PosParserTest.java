/*
 * Pins down how PosParser.get turns a morphology code into a comma-separated description. The
 * code's prefix gives the part of speech. Its dash-separated groups then add fields in order:
 * case, number and gender, or tense, voice and mood followed by person and number or by a
 * participle's case block. Codes it cannot read must throw rather than return partial text.
 */
package callaza.kjvpar;

import org.junit.Test;

import callaza.kjvpar.Model.PosParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class PosParserTest {

    @Test
    public void declinedWordsGiveCaseNumberAndGender() throws Exception {
        assertEquals("noun, nominative, singular, masculine", PosParser.get("N-NSM"));
        assertEquals("article, dative, plural, feminine", PosParser.get("T-DPF"));
        assertEquals("adjective, accusative, singular, neuter, comparative", PosParser.get("A-ASN-C"));
        assertEquals("personal pronoun, first person, genitive, plural", PosParser.get("P-1GP"));
        assertEquals("reflexive pronoun, second person, accusative, singular, masculine", PosParser.get("F-2ASM"));
        assertEquals("possessive pronoun, first person, singular possessor, nominative, plural, feminine",
                PosParser.get("S-1SNPF"));
        assertEquals("noun, proper noun, indeclinable", PosParser.get("N-PRI"));
    }

    @Test
    public void verbsGiveTenseVoiceMoodAndTheirForm() throws Exception {
        assertEquals("verb, present, active, indicative, third person, singular", PosParser.get("V-PAI-3S"));
        assertEquals("verb, second aorist, middle deponent, indicative, third person, singular",
                PosParser.get("V-2ADI-3S"));
        assertEquals("verb, perfect, passive, participle, nominative, singular, masculine",
                PosParser.get("V-RPP-NSM"));
        assertEquals("verb, present, active, infinitive", PosParser.get("V-PAN"));
        assertEquals("verb, aorist, active, imperative, second person, plural, Attic form",
                PosParser.get("V-AAM-2P-ATT"));
    }

    @Test
    public void oneWordCodesStandAlone() throws Exception {
        assertEquals("conjunction", PosParser.get("CONJ"));
        assertEquals("preposition", PosParser.get("PREP"));
        assertEquals("particle, negative", PosParser.get("PRT-N"));
    }

    @Test
    public void codesThatCannotBeReadThrow() {
        // Each falls short in one way: it is empty, has an unknown prefix or gender letter, or
        // lacks a group. Or a mood's person-number or case block is absent (V-PAI, V-PAP), a
        // one-word code carries a suffix it does not take, or the code ends in a dash.
        for (String code : new String[]{"", "Z-NSM", "N-NSQ", "N-N", "N", "V-PA", "V-PAI", "V-PAI-3",
                "V-PAP", "V-2", "CONJ-XYZ", "S-1NSM-"}) {
            // Any Exception type counts as a rejection; only a normal return fails the test.
            try {
                PosParser.get(code);
                fail("read " + code);
            } catch (Exception expected) {
            }
        }
    }
}
