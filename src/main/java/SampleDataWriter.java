/*
 * Sets up a fresh working directory for the program. main empties ./data, writes a new Blowfish
 * key to l$c1.class and runs JesasResources. It then stores two exams, each followed by its
 * product so the product indexes match the exam indexes, and writes their question banks. Last it
 * writes one user, then seals the admin record and an empty history with that key. The helpers
 * exam, product and question build the records, and seal reads the key back from the file written
 * at the start, so main must write the key before anything is sealed.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;

/**
 * Writes the data key and the sample data of a new installation into the working directory: two
 * DEMO exams with their products and question banks, one user, one admin and an empty exam
 * history. It goes through the program's own writers; only adm.edb and eh.edb, which have none,
 * are sealed here. The build runs it in target/jesas.
 */
public class SampleDataWriter {

    public static void main(String[] args) throws Exception {
        File dataDir = new File("./data");
        // listFiles returns null when ./data does not exist yet; the null check skips the loop,
        // and mkdirs then creates the directory.
        File[] old = dataDir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        dataDir.mkdirs();
        new File("./reports").mkdirs();

        // A new key is generated on every run, and the data files deleted above are then written
        // again under this key.
        ObjectOutputStream keyOut = new ObjectOutputStream(new FileOutputStream("l$c1.class"));
        keyOut.writeObject(KeyGenerator.getInstance("Blowfish").generateKey());
        keyOut.close();

        JesasResources.main(args);

        ExamDatabase exams = new ExamDatabase();
        ProductStore products = new ProductStore();
        // Each exam is added just before its product, so exam i and product i stay paired as
        // ExamDialog and the tests expect. The count matches the bank: 16 questions for exam 101
        // and 4 for exam 102.
        exams.addExam(exam(exams, "101", "JX-101", "Java Programming Basics", 16, new String[] {
                "Language Fundamentals", "Object Orientation", "Core APIs" }));
        products.addProduct(product("101"));
        exams.addExam(exam(exams, "102", "NX-102", "Networking Essentials", 4, new String[] {
                "Protocols", "Addressing" }));
        products.addProduct(product("102"));

        // The bank file names follow the JM + topic + .qdb pattern that exam() stores as the
        // summary, which pairs each exam with its bank.
        writeJavaBank(new QuestionStore("JM101.qdb"));
        writeNetworkBank(new QuestionStore("JM102.qdb"));

        ExamRecord user = new ExamRecord();
        user.setExamName("1");
        user.setTitle("Sam");
        user.setRegistrationNumber("Student");
        user.setSiteNumber("sam@example.com");
        user.setCandidateName("sam123");
        // The test suite logs in with this record's site-number and candidate-name values as
        // e-mail and password.
        new EncryptedStore().addUser(user);

        // The admin record the admin login checks; the boolean flags all start true and back the
        // general settings that AdminTest switches and reads back through AdminStore.
        ExamState admin = new ExamState();
        admin.setStudentName("1");
        admin.setCourseCode("admin");
        admin.setAnswerKey("admin123");
        admin.setExamVersion("admin@example.com");
        admin.setStudentId("localhost");
        admin.setExamTitleText("JESAS Score Report");
        admin.setStarted(true);
        admin.setTimed(true);
        admin.setReviewMode(true);
        admin.setShowHints(true);
        admin.setShowAnswers(true);
        admin.setRandomized(true);
        admin.setCompleted(true);
        Vector admins = new Vector();
        admins.addElement(admin);
        seal("./data/adm.edb", admins);
        // The exam history starts as an empty Vector, not a missing file.
        seal("./data/eh.edb", new Vector());
    }

    /**
     * Writes v as one SealedObject, encrypted with the key in l$c1.class, as every reader expects.
     */
    static void seal(String path, Vector v) throws Exception {
        // The key is read back from disk on every call, so each sealed file uses the key written
        // at the start of main.
        ObjectInputStream keyIn = new ObjectInputStream(new FileInputStream("l$c1.class"));
        SecretKey key = (SecretKey) keyIn.readObject();
        keyIn.close();
        Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
        out.writeObject(new SealedObject(v, cipher));
        out.close();
    }

    /** An exam whose bank holds count questions, all of which the FULL version asks. */
    private static ExamDefinition exam(ExamDatabase exams, String topic, String category, String title,
            int count, String[] sections) {
        ExamDefinition e = new ExamDefinition();
        exams.fillSampleData(e);
        e.setTopic(topic);
        e.setCategory(category);
        e.setTitle(title);
        e.setSubject(title);
        e.setSummary("JM" + topic + ".qdb");
        e.setLabel("SD" + topic + ".qdb");
        // Passing score, maximum and number of questions all equal the bank size, so for exam 101
        // all 16 questions are asked.
        e.setPassingScore(count);
        e.setPassingGrade(20);
        e.setMaxQuestions(count);
        e.setNumQuestions(count);
        e.setCorrectCount(30);
        e.setElapsedSeconds(60);
        e.setExamType("C");
        e.setShuffled(true);
        e.setScoreValue(1);
        e.setMaxScore(1);
        e.setMode("html/objectives.html");
        e.setRules("html/references.html");
        e.setStatusText("html/tutorial.html");
        e.setNotes("html/tips.html");
        // Sections are numbered from 1 in array order; question() refers to them by these numbers.
        for (int i = 0; i < sections.length; i++) {
            PossessionSection s = new PossessionSection();
            s.setSection(sections[i]);
            s.setNumber(i + 1);
            e.addSection(s);
        }
        return e;
    }

    private static Settings product(String name) {
        Settings p = new Settings();
        p.setName(name);
        p.setNote("DEMO");
        p.setDescription("");
        p.setValue("");
        p.setHost("");
        p.setAddress("");
        return p;
    }

    /**
     * A question of the given type in section (1-based) at level 0-3. Each answer string is one
     * Answer; for choice questions a leading "*" marks a correct one.
     */
    private static Question question(String label, int type, int section, String sectionName, int level,
            String text, String explanation, String[] answers) {
        // The section number goes into setScore, the section name into setHint and the level into
        // setFlag.
        Question q = new Question();
        q.setLabel(label);
        q.setQuestionType(type);
        q.setScore(section);
        q.setHint(sectionName);
        q.setFlag(level);
        q.setQuestionText(text);
        q.setExplanation(explanation);
        q.setPrompt("noimage");
        q.setNote("noexhibit");
        q.setFeedback("html/instructions.html");
        q.setResponse("");
        // Answer numbers run 1, 2, 3 in array order. For example "*final" gives a correct answer
        // with text final and number 1, while "const" gives an incorrect answer numbered 2.
        for (int i = 0; i < answers.length; i++) {
            Answer a = new Answer();
            boolean correct = answers[i].startsWith("*");
            a.setCorrect(correct);
            a.setPossibleAnswer(correct ? answers[i].substring(1) : answers[i]);
            a.setNumber(i + 1);
            q.addAnswer(a);
        }
        return q;
    }

    private static void writeJavaBank(QuestionStore bank) {
        String s1 = "Language Fundamentals", s2 = "Object Orientation", s3 = "Core APIs";
        bank.addQuestion(question("JX-Q01", 0, 1, s1, 0,
                "Which keyword makes a variable's value unchangeable once assigned?",
                "A final variable can be assigned only once.",
                new String[] { "*final", "const", "static", "volatile" }));
        // Built separately so setNote can replace the default noexhibit with the exhibit image
        // before the question is stored.
        Question exhibit = question("JX-Q02", 0, 2, s2, 1,
                "Look at the class diagram in the exhibit. Which keyword lets class B inherit from class A?",
                "A class inherits from another class with extends.",
                new String[] { "implements", "*extends", "inherits", "super" });
        exhibit.setNote("images/exhibit.gif");
        bank.addQuestion(exhibit);
        bank.addQuestion(question("JX-Q03", 0, 3, s3, 2,
                "Which class is used to build a String piece by piece without creating a new object each time?",
                "StringBuilder is a mutable sequence of characters.",
                new String[] { "String", "Character", "*StringBuilder", "Scanner" }));
        bank.addQuestion(question("JX-Q04", 1, 1, s1, 0,
                "Which of these are primitive types? (Choose two.)",
                "int and boolean are primitive types; String and Integer are classes.",
                new String[] { "*int", "String", "*boolean", "Integer" }));
        bank.addQuestion(question("JX-Q05", 1, 2, s2, 3,
                "Which of these can a class declare? (Choose three.)",
                "A class can declare fields, methods and constructors; packages are declared by files.",
                new String[] { "*fields", "*methods", "*constructors", "packages" }));
        bank.addQuestion(question("JX-Q06", 1, 3, s3, 1,
                "Which collections keep their elements in insertion order? (Choose two.)",
                "ArrayList and LinkedList keep insertion order; HashSet does not.",
                new String[] { "*ArrayList", "HashSet", "*LinkedList" }));
        bank.addQuestion(question("JX-Q07", 2, 1, s1, 1,
                "Type the name of the method where every Java application starts.",
                "The JVM starts an application at its main method.",
                new String[] { "main", "" }));
        // The five answers start as placeholders; the loop below overwrites each answer's number
        // with its matching column.
        Question match = question("JX-Q08", 3, 2, s2, 2,
                "Match each keyword (A-E) with its meaning (1-5).<br>"
                        + "A. final &nbsp; B. static &nbsp; C. void &nbsp; D. new &nbsp; E. extends<br>"
                        + "1. creates an object &nbsp; 2. no return value &nbsp; 3. cannot change &nbsp; "
                        + "4. inherits from &nbsp; 5. belongs to the class",
                "A-3, B-5, C-2, D-1, E-4.",
                new String[] { "0", "0", "0", "0", "0" });
        // the number of answer i is the column that matches row i
        int[] columns = { 3, 5, 2, 1, 4 };
        // Row 0 (A, final) gets 3, matching A-3 in the explanation; the answers hold placeholder
        // text, so only these numbers carry the key.
        for (int i = 0; i < columns.length; i++) {
            ((Answer) match.getAnswers().elementAt(i)).setNumber(columns[i]);
        }
        bank.addQuestion(match);
        bank.addQuestion(question("JX-Q09", 4, 1, s1, 0,
                "What does JVM stand for?",
                "JVM stands for Java Virtual Machine.",
                new String[] { "Java Virtual Machine", "", "0" }));
        bank.addQuestion(question("JX-Q10", 4, 2, s2, 1,
                "What is an object?",
                "An object is an instance of a class.",
                new String[] { "An instance of a class", "", "0" }));
        bank.addQuestion(question("JX-Q11", 4, 3, s3, 2,
                "Which package holds the collection classes?",
                "The collections are in java.util.",
                new String[] { "java.util", "", "0" }));
        bank.addQuestion(question("JX-Q12", 5, 3, s3, 3,
                "Drag each collection from the left into the blank beside what it holds.",
                "HashMap holds key-value pairs, ArrayList an ordered list, HashSet unique elements.",
                new String[] { "-1.0:-1.0:1:2:-1", "-1.0:-1.0:2:1:-1", "-1.0:-1.0:3:3:-1" }));
        bank.addQuestion(question("JX-Q13", 6, 3, s3, 1,
                "The picture is divided into four quarters. Click the lower right quarter.",
                "The lower right quarter is part 4.",
                new String[] { "4:99:" }));
        bank.addQuestion(question("JX-Q14", 7, 1, s1, 2,
                "Put the steps of building and running a Java program in order.",
                "Write the source, compile it, package the classes, then run the program.",
                new String[] { "1:2:3:0:", "4:", "4:", "99:" }));
        bank.addQuestion(question("JX-Q15", 8, 2, s2, 3,
                "Sort each item under the right category.",
                "int and boolean are primitive types, String and Object reference types, class and return keywords.",
                new String[] { "2:0:2:", "2:1:3:", "2:4:5:", "99:", "99:", "99:" }));
        bank.addQuestion(question("JX-Q16", 9, 3, s3, 0,
                "Choose an implementation for each interface.",
                "List - ArrayList, Map - TreeMap, Set - HashSet.",
                new String[] { "1:2:0:", "99:99:99:", "99:99:99:" }));
    }

    /**
     * Four questions, matching the count of 4 that main passes to exam() for topic 102.
     */
    private static void writeNetworkBank(QuestionStore bank) {
        String s1 = "Protocols", s2 = "Addressing";
        bank.addQuestion(question("NX-Q01", 0, 1, s1, 0,
                "Which protocol delivers e-mail between mail servers?",
                "SMTP transfers mail between servers.",
                new String[] { "HTTP", "*SMTP", "FTP", "DNS" }));
        bank.addQuestion(question("NX-Q02", 0, 2, s2, 1,
                "How many bits long is an IPv4 address?",
                "An IPv4 address has 32 bits.",
                new String[] { "16", "*32", "64", "128" }));
        bank.addQuestion(question("NX-Q03", 1, 1, s1, 2,
                "Which protocols run over TCP? (Choose two.)",
                "HTTP and SMTP use TCP.",
                new String[] { "*HTTP", "*SMTP", "ICMP" }));
        bank.addQuestion(question("NX-Q04", 4, 2, s2, 0,
                "What does DNS turn a host name into?",
                "DNS resolves a host name to an IP address.",
                new String[] { "An IP address", "", "0" }));
    }
}
