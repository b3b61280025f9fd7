/*
 * Tests the O11Update window end to end against the local SSH server from UnitStandIn, which
 * serves dir/unit as the remote root, so /root/activations is the activations path here. Each test
 * starts that server with the password secret, opens the window through main, and points its ip
 * field at 127.0.0.1. Buttons are clicked on the Swing event thread, and results are read back
 * from the labels, the owned dialogs and the files on disk.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the window that main opens against the unit stand-in, as a user would. */
class O11UpdateTest {
    @TempDir Path dir;
    Path activations;
    SshServer unit;
    O11Update app;

    @BeforeEach
    void start() throws Exception {
        activations=Files.createDirectories(dir.resolve("unit/root")).resolve("activations");
        unit=UnitStandIn.start("secret",dir.resolve("unit").toString());
        O11Update.main(new String[0]);
        // The last showing Frame in getFrames order is kept and cast to O11Update.
        for (Frame f:Frame.getFrames()) if (f.isShowing()) app=(O11Update)f;
        app.ip.setText("127.0.0.1");
    }

    @AfterEach
    void stop() throws Exception {
        app.dispose();
        unit.stop();
    }

    void connect(String pwd) throws Exception {
        app.pwd.setText(pwd);
        // invokeAndWait returns only after the click handler has finished, so the label that the
        // caller checks next reflects this attempt.
        SwingUtilities.invokeAndWait(app.bt_connect::doClick);
    }

    /** Presses bt, answers its file dialog with file and returns the Status text that follows. */
    String press(JButton bt, Path file) throws Exception {
        String old=app.status.getText();
        // The click is queued with invokeLater, which leaves this thread free to wait for the file
        // chooser.
        SwingUtilities.invokeLater(bt::doClick);
        await(()->app.fc!=null&&app.fc.isShowing());
        SwingUtilities.invokeAndWait(()->{app.fc.setSelectedFile(file.toFile()); app.fc.approveSelection();});
        // The press counts as finished at the first change from the Status text captured before
        // the click.
        await(()->!app.status.getText().equals(old));
        return app.status.getText();
    }

    static void await(BooleanSupplier done) throws Exception {
        // Polls at most 200 times, every 50 ms, so about 10 seconds; on timeout it returns without
        // error and the caller's assertions decide.
        for (int i=0;i<200&&!done.getAsBoolean();i++) Thread.sleep(50);
    }

    @Test
    void connectTurnsLabelOnlyWithTheRightPassword() throws Exception {
        connect("wrong");
        assertEquals("Disconnected!",app.lb_con.getText());
        connect("secret");
        assertEquals("Connected!",app.lb_con.getText());
        // A wrong password after a good one must drop the label back to Disconnected!
        connect("wrong");
        assertEquals("Disconnected!",app.lb_con.getText());
    }

    @Test
    void getAndPutAreRefusedBeforeConnect() throws Exception {
        for (JButton bt:new JButton[]{app.bt_get,app.bt_put}){
            SwingUtilities.invokeLater(bt::doClick);
            await(()->shown()!=null);
            Dialog message=(Dialog)shown();
            assertEquals("Message",message.getTitle());
            // The dialog is closed so that shown() finds the next button's dialog and not this
            // one.
            SwingUtilities.invokeAndWait(message::dispose);
        }
        // fc staying null shows that neither button reached the file chooser.
        assertNull(app.fc);
    }

    Window shown(){
        for (Window w:app.getOwnedWindows()) if (w.isShowing()) return w;
        return null;
    }

    @Test
    void getCopiesTheUnitsActivations() throws Exception {
        connect("secret");
        Path got=dir.resolve("got");
        // The activations file does not exist on the server yet, so this download fails; after
        // KEY-1 is written, the same target receives the content.
        assertEquals("Activations not saved!",press(app.bt_get,got));
        Files.writeString(activations,"KEY-1");
        assertEquals("Activations saved to "+got,press(app.bt_get,got));
        assertEquals("KEY-1",Files.readString(got));
    }

    @Test
    void putCopiesTheFileOntoTheUnit() throws Exception {
        connect("secret");
        Path mine=Files.writeString(dir.resolve("mine"),"KEY-2");
        assertEquals("Activations from "+mine+" were loaded!",press(app.bt_put,mine));
        // Reading through the server's folder confirms that the upload landed at
        // /root/activations.
        assertEquals("KEY-2",Files.readString(activations));
    }
}
