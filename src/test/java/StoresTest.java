/*
 * Calls the store classes directly, with no screen, and reads each effect back through fresh
 * ProductList, ExamDatabase2 or Gui lookups instead of the store that wrote it. Each test starts
 * from Gui.freshInstall, so expected values hold only for the data that call sets up, such as
 * sixteen questions in JM101.qdb or note "DEMO" on product "101".
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * The store calls no screen reaches do what their names say on the sealed files.
 */
public class StoresTest {

    /**
     * Runs before every test, so no test sees files changed by another and the tests can run in
     * any order.
     */
    @Before
    public void freshData() throws Exception {
        Gui.freshInstall();
    }

    @Test
    public void productStoreResetsToDemo() throws Exception {
        Settings product = new ProductList().getProduct(1);
        // The changed note and count reach stored product "102" only through the remove and add
        // below, which the "FULL" assertion checks before the reset.
        product.setNote("FULL");
        product.setCount(1);
        ProductStore store = new ProductStore();
        store.removeProduct(product);
        store.addProduct(product);
        assertEquals("FULL", new ProductList().findProduct("102").getNote());
        // The reset puts back note "DEMO" and count 0 on "102" only, and "101" keeps its note.
        store.resetToDemo("102");
        Settings reset = new ProductList().findProduct("102");
        assertEquals("DEMO", reset.getNote());
        assertEquals(0, reset.getCount());
        assertEquals("DEMO", new ProductList().findProduct("101").getNote());
    }

    @Test
    public void examDatabaseUpdatesAndResetsAnExam() throws Exception {
        ExamDatabase exams = new ExamDatabase();
        // The three numbers come back as elapsed seconds, correct count and number of questions,
        // in that order.
        exams.updateExamSettings("102", 70, 40, 3);
        ExamDefinition updated = new ExamDatabase2().findExam("102");
        assertEquals(70, updated.getElapsedSeconds());
        assertEquals(40, updated.getCorrectCount());
        assertEquals(3, updated.getNumQuestions());
        // After the reset, index 1 has topic "9999999" and score value 5, while index 0 keeps
        // topic "101".
        exams.resetExam("102");
        ExamDefinition reset = new ExamDatabase2().getExam(1);
        assertEquals("9999999", reset.getTopic());
        assertEquals(5, reset.getScoreValue());
        assertEquals("101", new ExamDatabase2().getExam(0).getTopic());
    }

    @Test
    public void questionStoreChangesTheBank() throws Exception {
        QuestionStore store = new QuestionStore("JM101.qdb");
        Question extra = new Question();
        extra.setLabel("JX-Q99");
        extra.setResponse("");
        store.addQuestion(extra);
        // One added question makes the fresh bank of 16 into 17, and removing the same object
        // brings it back to 16.
        assertEquals(17, Gui.bank("JM101.qdb").size());
        store.removeQuestion(extra);
        assertEquals(16, Gui.bank("JM101.qdb").size());

        // Resetting "JX-Q01" drops its stored entry while "JM-QID100" keeps its hint.
        store.resetQuestion("JX-Q01");
        assertEquals(null, Gui.stored("JX-Q01"));
        assertEquals("Section 1", Gui.stored("JM-QID100").getHint());

        QuestionSelector selected = new QuestionSelector(new ExamDatabase2().getExam(0));
        Question changed = selected.getQuestion(0);
        changed.setResponse("merged note");
        store.mergeSet(selected);
        assertEquals("merged note", Gui.stored(changed.getLabel()).getResponse());

        store.initDefaultDb();
        assertEquals(1, Gui.bank("JM101.qdb").size());
    }

    @Test
    public void unreadableBankIsLeftAsItIs() throws Exception {
        QuestionSelector selected = new QuestionSelector(new ExamDatabase2().getExam(0));
        File bank = new File("data/JM101.qdb");
        byte[] junk = "not a sealed bank".getBytes();
        // The bank now holds bytes the store cannot read, and every call below must leave those
        // bytes unchanged.
        Files.write(bank.toPath(), junk);
        QuestionStore store = new QuestionStore("JM101.qdb");
        store.addQuestion(selected.getQuestion(0));
        store.removeQuestion(selected.getQuestion(0));
        store.updateFromSet(selected);
        store.mergeSet(selected);
        assertArrayEquals(junk, Files.readAllBytes(bank.toPath()));

        // With the bank deleted, none of these calls may create it again.
        bank.delete();
        store.resetQuestion("JX-Q01");
        store.updateNotes(selected.getQuestion(0));
        store.clearNotes();
        store.resetTries();
        store.resetHints();
        assertFalse(bank.exists());
    }

    @Test
    public void missingFilesReadAsEmptyStores() throws Exception {
        new File("data/eh.edb").delete();
        new File("data/user.edb").delete();
        assertEquals(0, new ExamHistoryStore().countHistories());
        assertEquals(null, new UserStore().findUser("sam@example.com"));
    }

    @Test
    public void randomCodesHaveTheLengthOfTheirLevel() {
        // Levels 0, 1 and 2 give codes of 4, 8 and 12 upper-case letters or digits.
        int[] lengths = { 4, 8, 12 };
        for (int level = 0; level < 3; level++) {
            String code = RandomCodeGenerator.generateCode(level);
            assertEquals(lengths[level], code.length());
            assertTrue(code.matches("[A-Z0-9]+"));
        }
    }
}
