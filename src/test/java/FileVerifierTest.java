/*
 * Exercises a Swing window that lists and compares two folders, driving it only through its public
 * buttons, text areas and labels. Each test builds a fresh window on the event thread and works on
 * temporary folders. Buttons that open a modal chooser or confirmation dialog are clicked with
 * invokeLater. The test thread then polls for that dialog and answers it on the event thread.
 * Results are checked as the text the window writes, and every frame is disposed after each test.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Drives the real window: buttons are pressed on the event thread, and the chooser and the
// confirmation dialog it opens are answered as a user would.
public class FileVerifierTest
{
	/**
	 * Each test gets new directories, which are removed after it ends.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	FileVerifier app;

	@Before public void open() throws Exception
	{
		// invokeAndWait returns only after app is assigned, so every test starts with a built
		// window.
		SwingUtilities.invokeAndWait(() -> app = new FileVerifier("test"));
	}

	@After public void close()
	{
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	// A folder holding the given files, as name, content, name, content...
	File folder(String... files) throws Exception
	{
		File dir = tmp.newFolder();
		for (int i = 0; i < files.length; i += 2) Files.writeString(new File(dir, files[i]).toPath(), files[i + 1]);
		return dir;
	}

	// The component that a showing dialog holds (a JFileChooser or a JOptionPane).
	static <T> T showing(Class<T> type) throws Exception
	{
		// Polls up to 200 times at 50 ms, about ten seconds. The sleep sits in the update clause,
		// so the first check runs at once.
		for (int i = 0; i < 200; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog) {
					// Only the first child of the content pane is checked, which is where these
					// dialogs hold their component.
					Component c = ((JDialog) w).getContentPane().getComponent(0);
					if (type.isInstance(c)) return type.cast(c);
				}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	// Presses btn, then chooses dir in the chooser it opens, or cancels when dir is null.
	void choose(JButton btn, File dir) throws Exception
	{
		// invokeAndWait would block here until the modal chooser closed, which the test thread
		// itself must do.
		SwingUtilities.invokeLater(btn::doClick);
		JFileChooser fc = showing(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			if (dir == null) fc.cancelSelection();
			else { fc.setSelectedFile(dir); fc.approveSelection(); }
		});
		// Flushes events queued while the chooser closed, so the button's handler has written its
		// text before the asserts.
		SwingUtilities.invokeAndWait(() -> {});
	}

	String verify() throws Exception
	{
		// This button opens no dialog, so waiting for the click returns after the result is
		// written.
		SwingUtilities.invokeAndWait(app.btn3::doClick);
		return app.ta3.getText();
	}

	@Test public void mainShowsTheTitledWindowWithA1000x700ContentArea() throws Exception
	{
		FileVerifier.main(new String[0]);
		Frame shown = null;
		// main makes its own window, so it is found among showing frames by title.
		for (Frame f : Frame.getFrames()) if (f.isShowing() && f.getTitle().equals("FileVerifier Ver.1.0")) shown = f;
		assertNotNull(shown);
		// Lets pending layout finish before the content size is read.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(new Dimension(1000, 700), ((FileVerifier) shown).getContentPane().getSize());
	}

	void assertListsFolderAndAsksAgainOnCancel(JButton btn, JTextArea ta, JLabel label) throws Exception
	{
		File dir = folder("a.txt", "abc", "b.txt", "");
		choose(app.btn1, dir);
		choose(app.btn2, dir);
		assertTrue(ta.getText().contains("a.txt\n"));
		assertTrue(ta.getText().contains("b.txt\n"));
		assertTrue(ta.getText().endsWith("\n2個のファイルが見つかりました。\n"));
		assertEquals(dir.getPath(), label.getText());
		choose(btn, null);
		// Cancelling in either chooser clears the text and forgets both folders, so verify asks
		// for them again.
		assertEquals("もう一度最初からやり直して下さい。\n", ta.getText());
		assertEquals("フォルダ選択ボタンを押して\n２つのフォルダを確定して下さい。\n", verify());
	}

	@Test public void folder1ListsItsEntries() throws Exception
	{
		assertListsFolderAndAsksAgainOnCancel(app.btn1, app.ta1, app.label1);
	}

	@Test public void folder2ListsItsEntries() throws Exception
	{
		assertListsFolderAndAsksAgainOnCancel(app.btn2, app.ta2, app.label2);
	}

	@Test public void verifyComparesEveryPairByLengthAndBytes() throws Exception
	{
		assertEquals("フォルダ選択ボタンを押して\n２つのフォルダを確定して下さい。\n", verify());
		choose(app.btn1, folder("a", "abc", "b", "abd", "c", "abcd"));
		choose(app.btn2, folder("a", "abc"));
		String res = verify();
		assertTrue(res.contains("1>a　(3バイト)\n　2>a　(3バイト)　同一\n"));
		assertTrue(res.contains("1>b　(3バイト)\n　2>a　(3バイト)　相違\n"));
		assertTrue(res.contains("1>c　(4バイト)\n　2>a　(3バイト)　相違\n"));
		// Three folder-1 files times one folder-2 file give three pairs of two lines each. a
		// matches in length and bytes, b matches in length only, and c differs in length.
		assertEquals(6, res.split("\n").length);
	}

	@Test public void sameNameModeComparesOnlySameNamesUntilAFolderIsChosenAgain() throws Exception
	{
		File dir1 = folder("a", "abc", "b", "abd", "c", "x");
		File dir2 = folder("a", "abc", "b", "abc", "d", "y");
		// A same-named subfolder in both folders gives the read-error line.
		new File(dir1, "s").mkdir();
		new File(dir2, "s").mkdir();
		choose(app.btn1, dir1);
		choose(app.btn2, dir2);
		SwingUtilities.invokeAndWait(app.btn4::doClick);
		String res = verify();
		assertTrue(res.contains("a　(1>3バイト,2>3バイト)　同一\n"));
		assertTrue(res.contains("b　(1>3バイト,2>3バイト)　相違\n"));
		assertTrue(res.contains("c　(1>1バイト,2>同名なし)\n"));
		assertTrue(res.contains("バイト)　読込エラー\n"));
		// a, b, c and s give one line each; d, found only in folder 2, gets no line.
		assertEquals(4, res.split("\n").length);
		choose(app.btn2, dir2);
		// Choosing a folder again ends same-name mode, so pairwise "1>" output returns.
		assertTrue(verify().startsWith("1>"));
	}

	@Test public void foldersOfMoreThan1024EntriesAreListedWhole() throws Exception
	{
		File dir = tmp.newFolder();
		for (int i = 1; i <= 1100; i++) new File(dir, "f" + i + ".txt").createNewFile();
		choose(app.btn1, dir);
		choose(app.btn2, dir);
		assertTrue(app.ta1.getText().endsWith("\n1100個のファイルが見つかりました。\n"));
		assertTrue(app.ta2.getText().endsWith("\n1100個のファイルが見つかりました。\n"));
	}

	@Test public void closingAsksAndNoKeepsTheWindowOpen() throws Exception
	{
		// Sent with invokeLater because closing opens a modal confirmation.
		SwingUtilities.invokeLater(() -> app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
		JOptionPane pane = showing(JOptionPane.class);
		assertEquals("終了しますか？", pane.getMessage());
		// Setting the value answers the pane and closes its dialog.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.NO_OPTION));
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(app.isShowing());
	}

	@Test public void getImageReadsAnIconAndGivesNullForAMissingFile()
	{
		// A missing resource gives null rather than an exception.
		assertEquals(600, app.getImage("icons/fv1.png").getWidth());
		assertNull(app.getImage("icons/missing.png"));
	}
}
