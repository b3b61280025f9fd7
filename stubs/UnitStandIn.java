import java.nio.file.Paths;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

/**
 * Stand-in for the unit, which is a device and can't be had here: an SSH server with scp on
 * 127.0.0.1 port 22 that lets in root with the given password and serves the given folder as
 * the unit's "/". Usage: UnitStandIn PASSWORD FOLDER
 */
public class UnitStandIn {
    public static SshServer start(String pwd, String folder) throws Exception {
        SshServer sshd=SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(22);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((user,pass,session)->user.equals("root")&&pass.equals(pwd));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(Paths.get(folder).toAbsolutePath()));
        sshd.setCommandFactory(new ScpCommandFactory());
        sshd.start();
        return sshd;
    }

    public static void main(String[] args) throws Exception {
        start(args[0],args[1]);
        System.out.println("Unit stand-in on 127.0.0.1:22, serving "+args[1]);
        Thread.currentThread().join();
    }
}
