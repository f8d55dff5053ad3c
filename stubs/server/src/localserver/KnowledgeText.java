// Part of the local stand-in for the app's backend: text of knowledge-base files and a rule-based answerer.
package localserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stands in for the backend's document parser and retrieval model: plain text is read from text,
 * HTML, Office Open XML and simple PDF files; a question is answered by the sentences that share
 * the most words (Latin) and characters and character pairs (Chinese) with it.
 */
final class KnowledgeText {
    /** Characters too common to tell sentences apart. */
    private static final String STOP = "的了是在和与及或吗呢吧啊么怎样哪些谁个这那我你他她它们请问如何把被就也都而之于其从为有";
    private static final Pattern SENTENCE_END = Pattern.compile("(?<=[。！？!?；;])|(?<=\\.)\\s+|\\n+");
    private static final Pattern PDF_STREAM = Pattern.compile("stream\\r?\\n");
    private static final Pattern PDF_TEXT = Pattern.compile("\\((?:\\\\.|[^\\\\)])*\\)\\s*(?:Tj|'|\")|\\[(?:[^\\]])*\\]\\s*TJ");
    private static final Pattern PDF_STRING = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)");

    record Sentence(String text, int position) {}

    record Hit(int doc, Sentence sentence, double score) {}

    private KnowledgeText() {}

    // ---- extraction

    /** The readable text of a file by its name's extension; "" for audio, images and unknown kinds. */
    static String extract(String name, byte[] bytes) {
        String lower = name == null ? "" : name.toLowerCase(Locale.ROOT);
        String ext = lower.contains(".") ? lower.substring(lower.lastIndexOf('.') + 1) : "";
        try {
            switch (ext) {
                case "txt", "md", "markdown", "csv", "json", "log", "text":
                    return decode(bytes);
                case "html", "htm", "xml":
                    return stripTags(decode(bytes).replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " "));
                case "docx":
                    return officeText(bytes, "word/document.xml", "</w:p>");
                case "pptx":
                    return officeText(bytes, "ppt/slides/slide", "</a:p>");
                case "xlsx":
                    return officeText(bytes, "xl/sharedStrings.xml", "</si>");
                case "pdf":
                    return pdfText(bytes);
                default:
                    return "";
            }
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /** UTF-8, or GB18030 when the bytes are not valid UTF-8. */
    static String decode(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString().replace("\uFEFF", "");
        } catch (CharacterCodingException e) {
            return new String(bytes, Charset.forName("GB18030"));
        }
    }

    private static String stripTags(String xml) {
        return xml.replaceAll("<[^>]*>", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&nbsp;", " ").replace("&amp;", "&").replaceAll("[ \\t\\x0B\\f\\r]+", " ");
    }

    /** The text of the zip entries whose names start with prefix, in name order; a paragraph per closing tag. */
    private static String officeText(byte[] bytes, String prefix, String paragraphEnd) throws IOException {
        TreeMap<String, String> parts = new TreeMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().startsWith(prefix) && e.getName().endsWith(".xml")) {
                    parts.put(String.format("%08d%s", e.getName().replaceAll("\\D", "").length(), e.getName()),
                            new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String xml : parts.values()) {
            sb.append(stripTags(xml.replace(paragraphEnd, paragraphEnd + "\n"))).append('\n');
        }
        return sb.toString();
    }

    /** The literal strings shown by Tj/TJ in plain or Flate-compressed content streams. */
    private static String pdfText(byte[] bytes) {
        String raw = new String(bytes, StandardCharsets.ISO_8859_1);
        StringBuilder sb = new StringBuilder();
        Matcher m = PDF_STREAM.matcher(raw);
        while (m.find()) {
            int start = m.end();
            int end = raw.indexOf("endstream", start);
            if (end < 0) break;
            String content = raw.substring(start, end);
            String inflated = inflate(content.getBytes(StandardCharsets.ISO_8859_1));
            if (inflated != null) content = inflated;
            Matcher t = PDF_TEXT.matcher(content);
            while (t.find()) {
                Matcher s = PDF_STRING.matcher(t.group());
                while (s.find()) sb.append(s.group(1).replaceAll("\\\\(.)", "$1"));
                sb.append(t.group().endsWith("TJ") || t.group().endsWith("Tj") ? " " : "\n");
            }
            sb.append('\n');
        }
        return sb.toString().replaceAll("[^\\P{Cntrl}\\n]", "");
    }

    private static String inflate(byte[] data) {
        Inflater inf = new Inflater();
        try {
            inf.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!inf.finished()) {
                int n = inf.inflate(buf);
                if (n == 0 && (inf.needsInput() || inf.needsDictionary())) break;
                out.write(buf, 0, n);
            }
            return out.size() == 0 ? null : out.toString(StandardCharsets.ISO_8859_1);
        } catch (java.util.zip.DataFormatException e) {
            return null;
        } finally {
            inf.end();
        }
    }

    // ---- retrieval

    /** The sentences of a text, in order; pieces shorter than 4 characters dropped, long ones cut. */
    static List<Sentence> sentences(String text) {
        List<Sentence> out = new ArrayList<>();
        if (text == null) return out;
        for (String s : SENTENCE_END.split(text.replaceAll("(?m)^\\s*#.*$", ""))) {
            String t = s.replace("**", "").replaceAll("^(?:[\\s>*\\-]|\\d+[.、)）])+", "").replaceAll("\\s+", " ").trim();
            if (t.codePointCount(0, t.length()) < 4) continue;
            if (t.length() > 200) t = t.substring(0, 200) + "…";
            out.add(new Sentence(t, out.size()));
        }
        return out;
    }

    /** Question terms: Latin words and numbers (weight 2), Chinese characters (1) and character pairs (2), common characters left out. */
    static Set<String> terms(String text) {
        Set<String> out = new LinkedHashSet<>();
        String lower = text.toLowerCase(Locale.ROOT);
        Matcher w = Pattern.compile("[a-z0-9]{2,}").matcher(lower);
        while (w.find()) out.add(w.group());
        int prev = -1;
        for (int i = 0; i < lower.length(); ) {
            int cp = lower.codePointAt(i);
            boolean han = Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN;
            if (han) {
                String ch = new String(Character.toChars(cp));
                boolean stop = STOP.indexOf(cp) >= 0;
                if (!stop) out.add(ch);
                if (prev >= 0 && !stop) out.add(new String(Character.toChars(prev)) + ch);
                prev = stop ? -1 : cp;
            } else {
                prev = -1;
            }
            i += Character.charCount(cp);
        }
        return out;
    }

    static double weight(String term) {
        return term.codePointCount(0, term.length()) == 1 ? 1 : 2;
    }

    static double score(Set<String> questionTerms, String sentence) {
        String lower = sentence.toLowerCase(Locale.ROOT);
        double s = 0;
        for (String t : questionTerms) {
            if (!lower.contains(t)) continue;
            s += weight(t);
        }
        return s;
    }

    /**
     * The best sentences over all documents for a question: at most max, each scoring at least 3,
     * at least half the best score and at least 40% of what the question's terms weigh, best first.
     */
    static List<Hit> search(String question, List<String> documents, int max) {
        Set<String> q = terms(question);
        List<Hit> all = new ArrayList<>();
        for (int d = 0; d < documents.size(); d++) {
            for (Sentence s : sentences(documents.get(d))) {
                double sc = score(q, s.text());
                if (sc > 0) all.add(new Hit(d, s, sc));
            }
        }
        all.sort((x, y) -> x.score() != y.score() ? Double.compare(y.score(), x.score())
                : x.doc() != y.doc() ? Integer.compare(x.doc(), y.doc())
                : Integer.compare(x.sentence().position(), y.sentence().position()));
        List<Hit> out = new ArrayList<>();
        if (all.isEmpty()) return out;
        double floor = Math.max(Math.max(3, all.get(0).score() / 2), 0.4 * q.stream().mapToDouble(KnowledgeText::weight).sum());
        Set<String> seen = new LinkedHashSet<>();
        for (Hit h : all) {
            if (out.size() >= max || h.score() < floor) break;
            if (seen.add(h.sentence().text())) out.add(h);
        }
        return out;
    }
}
