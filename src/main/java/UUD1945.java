/*
 * A J2ME MIDlet that shows a splash form, then a menu whose entries are read line by line from a
 * bundled config resource. Choosing an entry opens a numeric input form, or an article-plus-verse
 * form for the second entry. Submitting validates the input, builds a resource path, reads that
 * text file and shows it on a result form. All screens are driven by commandAction. The fields
 * pilihan, text, ayat, form and page carry state between the Open, Submit and Back commands, and
 * page records how deep the user is so Back knows which screen to return to.
 */
import java.io.InputStreamReader;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class UUD1945 extends MIDlet implements CommandListener {

    /**
     * Major Section.
     */
    public Form form;
    /**
     * Result form, rebuilt on each successful Submit to hold the text read from the chosen
     * resource file.
     */
    public Form bunyi;
    /**
     * Main menu filled by loadConfig; the selected index decides which input form Open builds.
     */
    public List list;

    /**
     * Minor Section
     */
    public TextField text, ayat;

    /**
     * Command
     */
    private Command open;
    private Command submit;
    private Command exitCmd;
    /**
     * Shared by the input forms and the result form; what it does depends on page, not on which
     * screen raised it.
     */
    private Command back;

    /**
     * Auxiliary.
     */
    private int page = 0;
    /**
     * Menu index captured on Open and read on Submit to pick the validation rule and resource
     * directory; it keeps its value until the next Open.
     */
    private int pilihan;
    /**
     * Accumulates the characters of the file being read; reset to empty once the result form is
     * shown.
     */
    String isi = "";

    /**
     * Shows the splash first, then builds the commands and the list and replaces the splash with
     * the menu.
     */
    public void startApp() {
        Form sp = new Form("");
        sp.append("Aplikasi\n UUD\n Republik Indonesia\n 1945\n "
                + "\n\u00A9 Andika 2010");

        Display.getDisplay(this).setCurrent(sp);
        try {
            // Blocks for about a second so the splash stays visible before the menu is set as
            // current.
            Thread.sleep(1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Open has priority 0, higher than the other ITEM commands at 1, so devices tend to place
        // it more prominently.
        open = new Command("Open", Command.ITEM, 0);
        submit = new Command("Submit", Command.ITEM, 1);
        exitCmd = new Command("Exit", Command.EXIT, 1);
        back = new Command("Back", Command.ITEM, 1);

        list = new List("UUD 1945",List.IMPLICIT);
        list.addCommand(open);
        list.addCommand(exitCmd);
        list.setCommandListener(this);
        // Must run after the list is created because it appends entries to it.
        loadConfig();
        Display.getDisplay(this).setCurrent(list);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean destroy) {
    }

    /**
     * The four command checks are independent ifs, so each command is matched against every branch
     * in turn.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == exitCmd) {
            destroyApp(false);
            this.notifyDestroyed();
        }

        if (c == open)
        {
            // Indices 0 to 3 each build their own input form; any other index builds none.
            pilihan = list.getSelectedIndex();
            if (pilihan == 0) {
                // A numeric field limited to one character, so only a single digit can be typed,
                // which the Submit check then narrows to 1–4.
                text = new TextField("Paragraf ke : ", "", 1, TextField.NUMERIC);
                form = new Form("Pembukaan");
                form.append(text);
                form.addCommand(submit);
                form.addCommand(back);
                form.setCommandListener(this);
                form.append("\nParagraf (1-4)");
                Display.getDisplay(this).setCurrent(form);
            }
            if (pilihan == 1) {
                // Allows up to three characters of any kind, so lettered codes like 36A fit; the
                // verse field takes one digit.
                text = new TextField("Pasal ke : ", "", 3, TextField.ANY);
                ayat = new TextField("Ayat ke   : ", "", 1,TextField.NUMERIC);
                form = new Form("Pasal - Pasal");
                form.append(text);form.append(ayat);
                form.append("\n");
                form.append("Contoh input pasal : \n6A, 6B, 1, 2, 36A");
                form.append("\n");
                form.append("Pasal yang unik :\n");
                form.append("6(A), 7(A-C), 18(A-B), 20(A), 22(A-E), 23(A-G), 24(A-C), 25(A), 28(A-J), 36(A-C)\n");
                form.addCommand(submit);
                form.addCommand(back);
                form.setCommandListener(this);
                Display.getDisplay(this).setCurrent(form);
            }
            if (pilihan == 2) {
                text = new TextField("Aturan ke  : ", "", 1,TextField.NUMERIC);
                form = new Form("Aturan Peralihan");
                form.append(text);
                form.addCommand(submit);
                form.addCommand(back);
                form.setCommandListener(this);
                form.append("\nAturan (1-3)");
                Display.getDisplay(this).setCurrent(form);
            }
            if (pilihan == 3) {
                text = new TextField("Aturan ke  : ", "", 1,TextField.NUMERIC);
                form = new Form("Aturan Tambahan");
                form.append(text);
                form.addCommand(submit);
                form.addCommand(back);
                form.setCommandListener(this);
                form.append("\nAturan (1-2)");
                Display.getDisplay(this).setCurrent(form);
            }
            // Moves page from 0 to 1, so Back on the input form returns to the list.
            page++;
        }

        if (c == submit) {
            String path = "";
            switch (pilihan) {
                case 0:
                    // The empty check short-circuits before parseInt; the numeric field keeps the
                    // parse valid otherwise. For example, "5" exceeds 4, so an alert shows and the
                    // form stays.
                    if (text.getString().trim().equals("")
                            || Integer.parseInt(text.getString().trim()) < 1
                            || Integer.parseInt(text.getString().trim()) > 4) {
                        Alert alert = new Alert("Error", "Tidak ada paragraf tersebut", null, AlertType.ERROR);
                        alert.setTimeout(2000);
                        Display.getDisplay(this).setCurrent(alert);
                        return;
                    }
                    // Builds a relative name such as Pembukaan/3.txt; Class.getResourceAsStream
                    // resolves it against the class's package, which here is the default one.
                    path += "Pembukaan/";
                    path += text.getString();
                    path += ".txt";
                    break;

                case 1:
                    // Only the article code is checked; the verse is not, so a verse with no
                    // matching file is caught when reading below.
                    if (!validate(text.getString().trim())) {
                         Alert alert = new Alert("Error", "Tidak ada pasal tersebut", null, AlertType.ERROR);
                        alert.setTimeout(2000);
                        Display.getDisplay(this).setCurrent(alert);
                        return;
                    }
                    // Uppercasing matches the directory names validate accepts; for example, "6a"
                    // with verse "2" yields 6A/2.txt.
                    path += text.getString().trim().toUpperCase() + "/";
                    path += ayat.getString().trim() + ".txt";
                    break;

                case 2:
                    if (text.getString().trim().equals("")
                            || Integer.parseInt(text.getString().trim()) < 1
                            || Integer.parseInt(text.getString().trim()) > 3) {
                        Alert alert = new Alert("Error", "Tidak ada pasal tersebut", null, AlertType.ERROR);
                        alert.setTimeout(2000);
                        Display.getDisplay(this).setCurrent(alert);
                        return;
                    }
                    path += "AturanPeralihan/";
                    path += text.getString();
                    path += ".txt";
                    break;

                case 3:
                    if (text.getString().trim().equals("")
                            || Integer.parseInt(text.getString().trim()) < 1
                            || Integer.parseInt(text.getString().trim()) > 2) {
                        Alert alert = new Alert("Error", "Tidak ada pasal tersebut", null, AlertType.ERROR);
                        alert.setTimeout(2000);
                        Display.getDisplay(this).setCurrent(alert);
                        return;
                    }
                    path += "AturanTambahan/";
                    path += text.getString();
                    path += ".txt";
                    break;
            }

            try {
                // A missing resource makes getResourceAsStream return null, and the reader
                // constructor then throws, which lands in the catch and shows an alert.
                InputStreamReader isr = new InputStreamReader(
                        getClass().getResourceAsStream(path));

                int c1;

                // Reads one character at a time with the platform default encoding, appending each
                // to isi.
                while ((c1 = isr.read()) != -1) {
                    isi += (char) (c1);
                }
                isr.close();
            } catch (Exception e) {
                Alert alert = new Alert("Error", "Tidak ada ayat tersebut", null, AlertType.ERROR);
                alert.setTimeout(2000);
                Display.getDisplay(this).setCurrent(alert);
                return;
            }
            bunyi = new Form("Bunyi: ");
            bunyi.append(isi);
            bunyi.addCommand(back);
            bunyi.setCommandListener(this);
            Display.getDisplay(this).setCurrent(bunyi);
            path = "";
            isi = "";
            // Moves page to 2, so the next Back returns to the input form instead of the list.
            page++;
        }

        if(c == back){
            // For example, Open sets page to 1 and Submit to 2; Back then shows the form and
            // leaves 1, and a second Back shows the list and leaves 0.
            switch(page){
                case 1:
                    Display.getDisplay(this).setCurrent(list);
                    break;
                case 2:
                    Display.getDisplay(this).setCurrent(form);
                    break;
            }
            page--;
        }
    }

    /**
     * Reads config/config.txt byte by byte, ending an entry at each value 10 (newline). Text after
     * the last newline is never appended, so the final entry needs a trailing newline to appear.
     */
    private void loadConfig(){
        InputStreamReader isr = new InputStreamReader(
                        getClass().getResourceAsStream("config/config.txt"));
        int n = 0;
        String res = "";
        try {
                // each line of the config file becomes one list entry
                while((n = isr.read())!= -1){
                    if(n == 10){
                        list.append(res,null);
                        res = "";
                        continue;
                    }
                    res += (char)(n);
                }
                isr.close();
            }
            catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uppercases the input, then accepts only articles 1–37 and the lettered codes listed on the
     * article form, such as 6A, 7A–7C and 28A–28J; anything else, including an empty string,
     * returns false.
     */
    public boolean validate(String pas) {
        pas = pas.toUpperCase();

        return pas.equals("1") || pas.equals("6")  ||
            pas.equals("11") || pas.equals("16")||
            pas.equals("21") || pas.equals("26")||
            pas.equals("31") || pas.equals("36")||
            pas.equals("2")  || pas.equals("7") ||
            pas.equals("12") || pas.equals("17")||
            pas.equals("22") || pas.equals("27")||
            pas.equals("32") || pas.equals("37")||
            pas.equals("3")  || pas.equals("8") ||
            pas.equals("13") || pas.equals("18")||
            pas.equals("23") || pas.equals("28")||
            pas.equals("33")                    ||
            pas.equals("4")  || pas.equals("9") ||
            pas.equals("14") || pas.equals("19")||
            pas.equals("24") || pas.equals("29")||
            pas.equals("34")                    ||
            pas.equals("5")  || pas.equals("10")||
            pas.equals("15") || pas.equals("20")||
            pas.equals("25") || pas.equals("30")||
            pas.equals("35")                    ||

            pas.equals("6A") || pas.equals("7C") ||
            pas.equals("20A")|| pas.equals("22C")||
            pas.equals("23A")|| pas.equals("23D")||
            pas.equals("23G")|| pas.equals("24C")||
            pas.equals("7A") || pas.equals("18A")||
            pas.equals("22A")|| pas.equals("22D")||
            pas.equals("23B")|| pas.equals("23E")||
            pas.equals("24A")|| pas.equals("25A")|| 
            pas.equals("7B") || pas.equals("18B")||
            pas.equals("22B")|| pas.equals("22E")||
            pas.equals("23C")|| pas.equals("23F")||
            pas.equals("24B")|| 
            pas.equals("28A")|| pas.equals("28B")||
            pas.equals("28C")|| pas.equals("28D")||
            pas.equals("28E")|| pas.equals("28F")||
            pas.equals("28G")|| pas.equals("28H")||
            pas.equals("28I")|| pas.equals("28J")||
            pas.equals("36A")|| pas.equals("36B")||
            pas.equals("36C");
    }
}
