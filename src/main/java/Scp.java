/*
 * Opens a password-authenticated SSH session as root to the given host on port 22, then copies the
 * fixed remote path /root/activations down to or up from a local file over scp. GetFile and
 * SendFile reuse the session that connect stores, so connect must succeed first; each method
 * prints to standard error and returns false when it fails.
 */
import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.scp.client.ScpClientCreator;

/**
 * Copies the activations file to and from the unit over SSH (scp), logged in as root.
 */
public class Scp {
    static final String ACTIVATIONS="/root/activations";
    String              ip, pwd;
    ClientSession       session;

    public Scp(String ip, String pwd) {
        this.ip=ip;
        this.pwd=pwd;
    }

    public boolean connect(){
        SshClient client=SshClient.setUpDefaultClient();
        client.start();
        try {
            // The connect and the auth steps each wait at most 10000 ms, and a timeout throws into
            // the catch, so connect returns false rather than blocking.
            session=client.connect("root",ip,22).verify(10000).getSession();
            session.addPasswordIdentity(pwd);
            session.auth().verify(10000);
            return true;
        } catch (Exception e){
            System.err.println("Connect to "+ip+" failed: "+e.getMessage());
            // Clearing the session keeps a half-opened one from reaching the copy methods; the
            // client is stopped only here, so after a success it keeps running.
            session=null;
            client.stop();
            return false;
        }
    }

    // The session is null until connect() succeeds; every failure ends in false.
    public boolean GetFile(String fname){
        try {
            // Each call builds a new scp client on the stored session; download writes the remote
            // activations file to the local fname.
            ScpClientCreator.instance().createScpClient(session).download(ACTIVATIONS,fname);
            return true;
        } catch (Exception e){
            System.err.println("Get "+ACTIVATIONS+" failed: "+e.getMessage());
            return false;
        }
    }

    public boolean SendFile(String fname){
        try {
            ScpClientCreator.instance().createScpClient(session).upload(fname,ACTIVATIONS);
            return true;
        } catch (Exception e){
            System.err.println("Send "+fname+" failed: "+e.getMessage());
            return false;
        }
    }
}
