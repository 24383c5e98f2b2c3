import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet once in MicroEmulator's headless mode and drives it through its own commands.
 * Each test starts and ends on the menu; the exit test runs last (tests run in name order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UUD1945Test {

    private static MIDlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        org.microemu.app.Headless.main(new String[] {"UUD1945"});
        midlet = MIDletBridge.getCurrentMIDlet();
        waitFor(List.class); // past the one-second splash
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Waits up to five seconds while the condition holds: the emulator acts on its own thread. */
    private static void waitWhile(BooleanSupplier condition) throws InterruptedException {
        // 100 tries of 50 ms give the five seconds; a timeout just returns, and callers assert
        // afterwards.
        for (int i = 0; i < 100 && condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    /** Waits until the current screen is of the given kind, and returns it. */
    private static Displayable waitFor(Class kind) throws InterruptedException {
        waitWhile(() -> !kind.isInstance(display().getCurrent()));
        // Assert again after waiting, so a timeout names the screen actually shown.
        assertTrue(display().getCurrent() + " is no " + kind, kind.isInstance(display().getCurrent()));
        return display().getCurrent();
    }

    /** Fires the current screen's command with the given label, as its soft key does. */
    private static void press(String label) {
        Enumeration e = display().getCurrentUI().getCommandsUI().elements();
        while (e.hasMoreElements()) {
            CommandUI ui = (CommandUI) e.nextElement();
            if (ui.getCommand().getLabel().equals(label)) {
                // This calls the listener with the current screen directly, not through a key
                // event.
                display().commandAction(ui.getCommand(), display().getCurrent());
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + display().getCurrent().getTitle());
    }

    /** Presses the command and waits for the next screen, of the given kind. */
    private static Displayable fire(String label, Class next) throws InterruptedException {
        Displayable d = display().getCurrent();
        press(label);
        // Wait for the screen to change first; otherwise a Displayable, or a Form when going back
        // from the text, would match the old screen at once.
        waitWhile(() -> display().getCurrent() == d);
        return waitFor(next);
    }

    private static Form open(int entry) throws InterruptedException {
        ((List) waitFor(List.class)).setSelectedIndex(entry, true);
        return (Form) fire("Open", Form.class);
    }

    /** Types the inputs into the form's fields, submits, and returns the text shown. */
    private static String submit(Form form, String[] inputs) throws InterruptedException {
        // Inputs fill the first fields in order; each of those items must be a TextField.
        for (int i = 0; i < inputs.length; i++) {
            ((TextField) form.get(i)).setString(inputs[i]);
        }
        // Any kind is accepted here, because a valid entry shows text and an invalid one shows an
        // alert.
        Displayable shown = fire("Submit", Displayable.class);
        if (shown instanceof Alert) {
            String message = ((Alert) shown).getString();
            // The alert must return to the very same form object, so its typed fields are kept for
            // the next submit.
            assertEquals(form, waitFor(Form.class)); // the alert times out back to the form
            return message;
        }
        assertEquals("Bunyi: ", shown.getTitle());
        String text = ((StringItem) ((Form) shown).get(0)).getText();
        assertEquals(form, fire("Back", Form.class));
        return text;
    }

    /** Leaves the app on the menu, stepping back from a form or text that a failed test left open. */
    @After
    public void backToMenu() throws Exception {
        // At most two steps are needed: from the text to its form, then to the menu. It stops once
        // this MIDlet is no longer current, so nothing touches the app after the exit test.
        for (int i = 0; i < 2 && MIDletBridge.getCurrentMIDlet() == midlet && !(display().getCurrent() instanceof List); i++) {
            // An alert goes back to its form on its own; the text screen is also a Form.
            waitFor(Form.class); // past an alert
            fire("Back", Displayable.class);
        }
    }

    @Test
    public void menuAfterSplash() throws Exception {
        List menu = (List) waitFor(List.class);
        assertEquals("UUD 1945", menu.getTitle());
        String[] entries = {"Pembukaan", "Pasal - Pasal", "Aturan Peralihan", "Aturan Tambahan"};
        assertEquals(entries.length, menu.size());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], menu.getString(i));
        }
    }

    @Test
    public void pembukaan() throws Exception {
        Form form = open(0);
        assertEquals("Pembukaan", form.getTitle());
        String text = submit(form, new String[] {"4"});
        assertTrue(text, text.startsWith("Kemudian daripada itu untuk membentuk suatu Pemerintah Negara Indonesia"));
        // An empty paragraph number gives the alert, not text.
        assertEquals("Tidak ada paragraf tersebut", submit(form, new String[] {""}));
    }

    @Test
    public void pasal() throws Exception {
        Form form = open(1);
        assertEquals("Negara Indonesia adalah negara hukum.", submit(form, new String[] {"1", "3"}));
        assertEquals("Tata cara pelaksanaan pemilihan Presiden dan Wakil Presiden lebih lanjut diatur dalam undang-undang.",
                submit(form, new String[] {"6a", "5"}));
        assertEquals("Tidak ada pasal tersebut", submit(form, new String[] {"6B", "1"}));
        assertEquals("Tidak ada ayat tersebut", submit(form, new String[] {"1", ""}));
    }

    @Test
    public void aturanPeralihan() throws Exception {
        Form form = open(2);
        assertEquals("Mahkamah Konstitusi dibentuk selambat-lambatnya pada 17 Agustus 2003 dan sebelum dibentuk "
                + "segala kewenangannya dilakukan oleh Mahkamah Agung.", submit(form, new String[] {"3"}));
        assertEquals("Tidak ada pasal tersebut", submit(form, new String[] {"4"}));
    }

    @Test
    public void aturanTambahan() throws Exception {
        Form form = open(3);
        assertEquals("Dengan ditetapkannya perubahan Undang-Undang Dasar ini, Undang-Undang Dasar Negara Republik "
                + "Indonesia Tahun 1945 terdiri atas Pembukaan dan pasal-pasal.", submit(form, new String[] {"2"}));
        assertEquals("Tidak ada pasal tersebut", submit(form, new String[] {"3"}));
    }

    @Test
    public void backStepByStep() throws Exception {
        submit(open(0), new String[] {"1"}); // Back from the text to its form
        assertEquals("UUD 1945", fire("Back", List.class).getTitle());
    }

    /**
     * The leading z makes this test sort, and so run, last, since exiting ends the MIDlet the
     * other tests use.
     */
    @Test
    public void zExitDestroysTheMidlet() throws Exception {
        waitFor(List.class);
        press("Exit");
        // The current MIDlet changes once exit has destroyed this one.
        waitWhile(() -> MIDletBridge.getCurrentMIDlet() == midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
