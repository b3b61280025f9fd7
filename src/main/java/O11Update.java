/*
 * A Swing window that connects to a device at a typed IP address with a password, then saves
 * activations from it to a chosen file or loads them back from one. All three buttons share one
 * ActionListener, the frame itself, and actionPerformed picks the branch by event source. Connect
 * has to run first: only the connect branch sets the connected flag that gates both file actions,
 * and it creates the static scp that those actions then reuse. Closing the window ends the whole
 * process.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The frame is its own listener for button clicks and window events, but only windowClosing and
 * actionPerformed do any work.
 */
public class O11Update extends JFrame implements ActionListener, WindowListener{
    JTextField		mac, code,result;
    JButton		bt_get, bt_connect, bt_put;
    JTextField		ip, status;
    JPasswordField	pwd;
    JLabel		lb_con;
    JFileChooser fc;
    JLabel lb_auth;
    /**
     * Starts false and becomes true only after a successful connect; a failed reconnect sets it
     * back to false, which blocks get and put again.
     */
    boolean             connected=false;
    /**
     * Stays null until the first Connect click and is replaced on every click after that; the
     * connected check keeps get and put from reaching it while it is null.
     */
    static Scp scp;
    
    
    public static void main(String[] args) {
        O11Update myFrame= new O11Update("Omnia 11 version 1.5 Update Manager");
        myFrame.setSize(520,340);
        myFrame.setVisible(true);
    }
    public O11Update(String title) {
        super(title);
        // With no layout manager, every component sits at the fixed pixel bounds given to it, so
        // the 520x340 size set in main must hold them all; for example, the status field ends at x
        // = 65 + 450 = 515.
        setLayout(null);
        addWindowListener(this);
        JLabel lb=new JLabel("IP Address:");
        lb.setBounds(20,15,80,10);
        add(lb);
        ip=new JTextField();
        ip.setBounds(100,10,150,20);
        add(ip);
        
        lb=new JLabel("Password:");
        lb.setBounds(20,50,80,10);
        add(lb);
        pwd=new JPasswordField();
        pwd.setBounds(100,45,150,20);
        add(pwd);
        
        bt_connect=new JButton("Connect");
        bt_connect.setBounds(20,75,100,40);
        bt_connect.addActionListener(this);
        add(bt_connect);
        lb_con=new JLabel("Disconnected!");
        lb_con.setBounds(140,90,100,10);
        add(lb_con);
      
        bt_get=new JButton("Get Activations");
        bt_get.setBounds(20,140,150,40);
        bt_get.addActionListener(this);
        add(bt_get);
        lb=new JLabel("<html>Use this before changing the CompactFlash card, while running version software version 1.2 (3019) or above.</html");
        lb.setBounds(190,135,300,50);
        add(lb);
         
        bt_put=new JButton("Put Activations");
        bt_put.setBounds(20,200,150,40);
        bt_put.addActionListener(this);
        add(bt_put);
        lb=new JLabel("<html> Use this after upgrading to software version 1.5 (85).</html");
        lb.setBounds(190,195,300,50);
        add(lb);
        
        lb=new JLabel("Status:");
        lb.setBounds(10,280,50,10);
        add(lb);
        status=new JTextField(); 
        status.setBounds(65,277,450,20);
        add(status);   
    }
       
    /**
     * System.exit(0) after dispose stops the JVM even if other non-daemon threads are still
     * running.
     */
    public void windowClosing(WindowEvent event){
		dispose();
		System.exit(0);
    }
	
    public void actionPerformed (ActionEvent event){
        if (event.getSource()==bt_get){
            if (!connected){
                JOptionPane.showMessageDialog(this,"Please connect to desired Omnia 11 first.");
                return;
            }
            // A fresh chooser opens each time; if the user cancels, nothing is transferred and the
            // status text stays as it was.
            fc = new JFileChooser(); 
            int rval=fc.showSaveDialog(this);
            if (rval == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                String fname=file.getPath();
                if (scp.GetFile(fname)){
                    status.setText("Activations saved to "+fname);
                }
                else status.setText("Activations not saved!");
            }
            
        }
        
        else if (event.getSource()==bt_connect){
            // Reads the fields' current text on every click, so changing the IP and pressing
            // Connect again targets the new host.
            scp=new Scp(ip.getText(),pwd.getText());
           // The connected flag and label follow the result of this connect().
           if(  scp.connect()){
               connected=true;
               lb_con.setText("Connected!");
           }
           else {
               connected=false;
               lb_con.setText("Disconnected!");
           }
        }
        else if (event.getSource()==bt_put){
            if (!connected){
                JOptionPane.showMessageDialog(this,"Please connect to desired Omnia 11 first.");
                return;
            }
           fc = new JFileChooser();
           // Takes the "All Files" entry out of the chooser's filter list.
           fc.setAcceptAllFileFilterUsed(false);
           int rval=fc.showOpenDialog(this);
           if (rval == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                String fname=file.getPath();
                // The status text changes only when the load succeeds; otherwise it keeps whatever
                // it showed before.
                if (scp.SendFile(fname)){
                    status.setText("Activations from "+fname+" were loaded!");
                }
           }
        }
        
    }
	
    /**
     * These empty bodies exist only because the WindowListener interface requires them.
     */
    public void windowDeactivated(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}

 
   
}
