/*
 * Compares the files of two folders chosen through a Swing window, first by size and then byte for
 * byte, and prints the results in the right-hand text area. Each folder button opens a directory
 * chooser, stores the entry names in list1 or list2, and sets the entry count in files1 or files2.
 * The verify button needs both counts above zero. It compares each folder-1 entry with every
 * folder-2 entry, or only with the entry of the same name when the toggle button has set ncheck to
 * 1. Picking either folder turns the toggle off and clears earlier results.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class FileVerifier extends JFrame implements ActionListener
{
  private static final long serialVersionUID = 8999335187627296323L;
	
	public int wd0, ht0, wd1, ht1, wd2, ht2, wd3, ht3, nx, ny;

	public int count = 0, imode = 0, execute = 0;
	public String text1, text2, text3;

	public String selectedFilePath1 = "";
	public String selectedFileName1 = "";

	public String selectedFilePath2 = "";
	public String selectedFileName2 = "";

	public String resizeFilePath = "";

	public String selectedFolderName1 = "";
	public String selectedFolderName2 = "";

	public String lastFileName1 = "";
	public String lastFileName2 = "";

	public JPanel p1;
	public JLabel plate1,plate2,and1,and2,and3,label1,label2,label3,label4,label5;
	public JLabel label6,label7,label8,label9,label10,label11,label12;

	public JButton btn1,btn2,btn3,btn4,btn5,btn6;

	public JTextArea ta1,ta2,ta3;
	public JTextField tf1,tf2,tf3,tf4;
	public JScrollPane sc1,sc2;

	/**
	 * Entry names of the two chosen folders; only the first files1 or files2 slots are filled, and
	 * each listing replaces its array.
	 */
	public String[] list1,list2;

	public byte[] buf1, buf2;
	
	// ncheck == 1: only compare files that have the same name in both folders
	public int files1, files2, ncheck;

  /**
   * Adds the frame insets so the content area comes out at 1000 by 700 pixels; the constructor has
   * already shown the frame when its insets are read here.
   */
  public static void main(String[] args)
  {
 		FileVerifier app = new FileVerifier("FileVerifier Ver.1.0");
 		int screenWidth = 1000;
 		int screenHeight = 700 ;
 		app.setSize(screenWidth +app.getInsets().left + app.getInsets().right,
 								screenHeight+app.getInsets().top + app.getInsets().bottom);
  }

 	public FileVerifier(String title)
  {
 		super(title);
 		// Closing is left to WindowClosing, which asks for confirmation before exiting.
 		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
 		files1 = 0;
 		files2 = 0;
 		ncheck = 0;
 		list1 = new String[1024];
 		list2 = new String[1024];
 		int bw = 120;
		p1 = new JPanel();
 		p1.setBackground(new Color(144,234,120));
 		// With no layout manager, every component below is placed by setBounds in fixed pixel
 		// coordinates.
 		p1.setLayout(null);

 		plate1 = new JLabel(new ImageIcon("icons/fv1.png"));
 		plate1.setBounds(160,10,600,80);
  	p1.add(plate1);
 		
 		plate2 = new JLabel(new ImageIcon("icons/adcl.png"));
		plate2.setBounds(860,25,100,40);
  	p1.add(plate2);

    btn1 = new JButton("フォルダ１選択");
     btn1.setBounds(40,80,bw,40);
    p1.add(btn1);
    btn1.addActionListener(this);

    btn2 = new JButton("フォルダ２選択");
     btn2.setBounds(40,130,bw,40);
    p1.add(btn2);
    btn2.addActionListener(this);

    btn3 = new JButton("ベリファイ実行");
     btn3.setBounds(850,80,bw,40);
    p1.add(btn3);
    btn3.addActionListener(this);

    // The icon file name is built from ncheck, so check0 shows the all-pairs mode and check1 shows
    // the same-name mode.
    btn4 = new JButton("同ファイル名",new ImageIcon("icons/check0.png"));
     btn4.setBounds(855,125,bw-10,20);
    p1.add(btn4);
    btn4.addActionListener(this);

   	label1 = new JLabel("フォルダ１:");
    label1.setFont(new Font("DialogInput",Font.BOLD,14));
    label1.setBounds(180,80,600,40);
    p1.add(label1);

    label2 = new JLabel("フォルダ２:");
    label2.setFont(new Font("DialogInput",Font.BOLD,14));
    label2.setBounds(180,130,600,40);
    p1.add(label2);

    ta1 = new JTextArea("");
   	JScrollPane sc1 = new JScrollPane();
   	sc1.setViewportView(ta1);
   	sc1.setBounds(30,180,300,500);
   	p1.add(sc1);

    ta2 = new JTextArea("");
   	JScrollPane sc2 = new JScrollPane();
   	sc2.setViewportView(ta2);
   	sc2.setBounds(350,180,300,500);
   	p1.add(sc2);

    ta3 = new JTextArea("");
   	JScrollPane sc3 = new JScrollPane();
   	sc3.setViewportView(ta3);
   	sc3.setBounds(670,180,300,500);
   	p1.add(sc3);

 		getContentPane().add(p1,"Center");
 		addWindowListener(new WindowClosing());
 		setVisible(true);
 		text1 = "";
  }

 	public void actionPerformed(ActionEvent e)
 	{
  	if(e.getSource()==btn1){
  		      	// A new folder choice turns same-name mode off and clears stale results, because
  		      	// they no longer match the listed folders.
  		      	ncheck = 0;
         	    btn4.setIcon(new ImageIcon("icons/check"+ncheck+".png"));
    				text1 = "";
    				ta1.setText(text1);
    				text3 = "";
    				ta3.setText(text3);
						fileChooserDialog1();
 						if(!selectedFilePath1.equals("")){
 							execute = 0;
 							File dir = new File(selectedFilePath1);
 							// dir.list() returns entry names only, including subfolders; each name
 							// is later opened as a file, and list1 is made as long as the folder's
 							// entries, so every name fits.
 							String[] files = dir.list();
 							list1 = new String[files.length];
              int ct = 0;
       	   		for(int i=0;i<files.length;i++)
         			{
         				String file = files[i];
         				// dir.list() gives bare names, so a name without a slash such as "a.txt"
         				// splits to one element and is kept as it stands.
         				String[] fns = file.split("/");
         		    int nf = fns.length;
         				lastFileName1 = fns[nf-1];
         				// Only the last entry's full path stays in this field after the loop.
         				selectedFileName1 = selectedFilePath1+"/"+files[i];
										list1[ct] = lastFileName1;
         		    text1 = text1+lastFileName1+"\n";
         		    ct++;
         			}
 							// ct ends equal to the number of listed entries, so an empty folder
 							// leaves files1 at 0.
 							files1 = ct;
 							label1.setText(selectedFilePath1);
 							text1 = text1+files1+"個のファイルが見つかりました。\n";
 					}else{
 						// The message replaces the text, and files1 at 0 makes the verify button
 						// refuse to run.
 						text1 = "もう一度最初からやり直して下さい。\n";
 						files1 = 0;
 					}
 					ta1.setText(text1);
 	}
 	else if(e.getSource()==btn2){
      	ncheck = 0;
         btn4.setIcon(new ImageIcon("icons/check"+ncheck+".png"));
    				text2 = "";
    				ta2.setText(text2);
    				text3 = "";
    				ta3.setText(text3);
						fileChooserDialog2();
 						if(!selectedFilePath2.equals("")){
 							File dir = new File(selectedFilePath2);
 							String[] files = dir.list();
 							list2 = new String[files.length];
              int ct = 0;
       	   		for(int i=0;i<files.length;i++)
         			{
         				String file = files[i];
         				String[] fns = file.split("/");
         		    int nf = fns.length;
         				lastFileName2 = fns[nf-1];
            		selectedFileName2 = selectedFilePath2+"/"+files[i];
										list2[ct] = lastFileName2;
         
      		     	text2 = text2+lastFileName2+"\n";
         		     ct++;
         			}
 							files2 = ct;
 							label2.setText(selectedFilePath2);
 							text2 = text2+files2+"個のファイルが見つかりました。\n";
 					}else{
 						// text2 was cleared just above, so this ends up as the same single message
 						// as for folder 1.
 						text2 = text2+"もう一度最初からやり直して下さい。\n";
 						files2 = 0;
 					}
 					ta2.setText(text2);
 	}
 	else if(e.getSource()==btn3){
      		text3 = "";
      		ta3.setText(text3);
 					String res;
 					long ct1,ct2;
 					// Both folders must have been listed with at least one entry; an empty folder
 					// or a cancelled choice leaves its count at 0 and blocks the run.
 					if(files1==0||files2==0){
 						text3 = "フォルダ選択ボタンを押して\n２つのフォルダを確定して下さい。\n";
 						ta3.setText(text3);
 						return;
 					}
 		   		ct1 = 0; ct2 = 0;
 					// For each folder-1 entry, its size in bytes is read first, then matched
 					// against folder 2.
 					for(int c1=0;c1<files1;c1++){
 					File f1 = new File(selectedFilePath1+"/"+list1[c1]);
   				ct1 = f1.length();
 					 if(ncheck==0){
 					 	text3 = text3+"1>"+list1[c1]+"　("+ct1+"バイト)\n";
 					 } 	
 					 if(ncheck==1){
 					 	// Same-name mode opens a parenthesised group on one line, which the
 					 	// folder-2 size or the no-match note closes.
 					 	text3 = text3+list1[c1]+"　(1>"+ct1+"バイト,";
 					 } 				
 					// res stays empty when no folder-2 entry passes the filter, which only happens
 					// in same-name mode, and that triggers the no-match note below.
 					res = "";
					for(int c2=0;c2<files2;c2++){
						// In mode 0 every pair is compared; in mode 1 only the entry whose name
						// equals the folder-1 name.
						if(ncheck==0||(list1[c1].equals(list2[c2])&&ncheck==1)){
							File f2 = new File(selectedFilePath2+"/"+list2[c2]);
   	  			  	ct2 = f2.length();
   	  			  	if(ncheck==0){
 					 			text3 = text3 + "　2>"+list2[c2]+"　("+ct2+"バイト)";
 					 		}
 					 		if(ncheck==1){
 					 			text3 = text3 + "2>" +ct2+"バイト)";
 					 		}
 				 	 		// Unequal sizes are reported as different without reading either file.
 				 	 		if(ct1!=ct2) {res = "　相違\n"; }
 				 			else{
						  	// Both streams are closed when the block ends, including after a read
						  	// error.
						  	try(FileInputStream fis1 = new FileInputStream(selectedFilePath1+"/"+list1[c1]);
  	   						FileInputStream fis2 = new FileInputStream(selectedFilePath2+"/"+list2[c2])){
  	   						int val1, val2,valError = 0;
  								// Sizes are equal here, so ct1 reads cover both files; every
  								// differing byte is counted, so "abc" against "abd" gives valError
  								// 1 and is reported as different.
  								for(int i=0;i<ct1;i++)
  								{
  									val1 = fis1.read();
  									val2 = fis2.read();
   									if(val1!=val2){ valError++; }
  								}
  							if(valError>0) { res = "　相違\n"; }
  							else{res = "　同一\n"; }
 							}catch(IOException ex){ ex.printStackTrace(); res = "　読込エラー\n"; }
  						}
 					 		text3 = text3 + res;
 					 	}
 				}	
 				// Reached only in same-name mode when folder 2 has no entry with this name.
 				if(res.equals("")){
 				 	text3 = text3 + "2>同名なし)\n";
 					}
 					// The area is refreshed after each folder-1 entry, with the text built so far.
 					ta3.setText(text3);
 			}//c1
 	}else if(e.getSource()==btn4){
  		      // Flips ncheck between 0 and 1 and shows the matching icon; the next verify run uses
  		      // the new mode.
  		      ncheck = 1-ncheck;
         	 btn4.setIcon(new ImageIcon("icons/check"+ncheck+".png"));
 	}

}

 	/**
 	 * Clears the path first, so a cancelled dialog leaves it empty; the chooser starts in the
 	 * working directory and accepts only directories.
 	 */
 	public void fileChooserDialog1(){
 	  		selectedFilePath1 = ""; selectedFileName1 = "";
        JFileChooser fc1 = new JFileChooser(".");
        fc1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc1.setFileHidingEnabled(true);
        int result1 = fc1.showOpenDialog(this);
				// On cancel or error the path stays empty, which the caller treats as no selection.
				if(result1==JFileChooser.APPROVE_OPTION){
				selectedFilePath1 = fc1.getSelectedFile().getPath();
				selectedFolderName1 = fc1.getSelectedFile().getName();
				}
  }

 	/**
 	 * Same steps as fileChooserDialog1, filling the folder-2 fields instead.
 	 */
 	public void fileChooserDialog2(){
 	  		selectedFilePath2 = ""; selectedFileName2 = "";
        JFileChooser fc2 = new JFileChooser(".");
        fc2.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      fc2.setFileHidingEnabled(true);
        int result2 = fc2.showOpenDialog(this);
				if(result2==JFileChooser.APPROVE_OPTION){
				selectedFilePath2 = fc2.getSelectedFile().getPath();
				selectedFolderName2 = fc2.getSelectedFile().getName();
				}
  }

   /**
    * Returns null when the file cannot be read or decoded, because any exception is caught and
    * ignored.
    */
   public BufferedImage getImage(String filename)
  {
    BufferedImage image = null;
    try {
      image = ImageIO.read(new File(filename));
    } catch (Exception e) {
    }
    return image;
  }

  /**
   * Only a Yes answer ends the program; No, Cancel or closing the dialog keep the window open,
   * since the frame's own close operation does nothing.
   */
  public class WindowClosing extends WindowAdapter{
    public void windowClosing(WindowEvent e)
    {
      int ans=JOptionPane.showConfirmDialog(FileVerifier.this,"終了しますか？");
      if(ans==JOptionPane.YES_OPTION){
        	System.exit(0);
      }
    }
  }

}
