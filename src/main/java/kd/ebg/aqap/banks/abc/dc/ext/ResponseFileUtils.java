/*
 * Fetches a bank batch file, either from a local folder or from the configured SFTP server, and
 * flattens its pipe-separated lines into one array of fields. The read first waits a configured
 * time, then decodes the bytes as GBK and skips blank lines. Any I/O, SSH or interrupt failure
 * becomes a service exception that names the file. Each SFTP download opens and closes its own
 * session.
 */
package kd.ebg.aqap.banks.abc.dc.ext;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Reads the bank's batch files, from the local data folder or over SFTP.
 */
public class ResponseFileUtils {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ResponseFileUtils.class);

    /**
     * All "|"-separated fields of all records of the file, in order. Each non-empty line is one
     * record, and a trailing "|" is dropped.
     */
    public static String[] getBalanceRspRecords(String fileName, String path) {
        // An empty path falls back to the configured data folder, whose getter throws when that
        // folder is unset or blank.
        String dir = StrUtil.isEmpty(path) ? ABC_DCExtraConfig.getPath() : path;
        try {
            // 等待前置机生成文件
            Thread.sleep(ABC_DCExtraConfig.getWaiting4DataTime());
            byte[] data = ABC_DCExtraConfig.isUseSftp() ? download(dir, fileName) : Files.readAllBytes(Paths.get(dir, fileName));
            logger.info("读取银行文件：" + fileName);
            List<String> fields = new ArrayList<>();
            // Lines may end in LF or CRLF. For example, a file holding a 5-field line, a blank
            // line and another 5-field line gives 10 fields. Record boundaries then survive only
            // through a known per-record field count.
            for (String line : new String(data, Charset.forName("GBK")).split("\r?\n")) {
                // Dropping the final "|" keeps a line such as "0|acc|CNY|100.00|date|" at five
                // fields.
                if (line.endsWith("|")) {
                    line = line.substring(0, line.length() - 1);
                }
                if (!StrUtil.isEmpty(line)) {
                    fields.addAll(Arrays.asList(StringUtils.split(line, "|")));
                }
            }
            return fields.toArray(new String[0]);
        } catch (IOException | JSchException | SftpException | InterruptedException e) {
            // The message carries the file name, so a missing file shows up by name, as the tests
            // check with "bal.txt".
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("读取银行文件%1$s异常:%2$s", "ResponseFileUtils_0", "ebg-aqap-banks-abc-dc"), fileName, e.getMessage()), e);
        }
    }

    private static byte[] download(String dir, String fileName) throws JSchException, SftpException {
        Session session = new JSch().getSession(ABC_DCExtraConfig.getUserName(), ABC_DCExtraConfig.getHost(), ABC_DCExtraConfig.getPort());
        session.setPassword(ABC_DCExtraConfig.getPassword());
        session.setConfig("StrictHostKeyChecking", "no");
        try {
            session.connect(ABC_DCExtraConfig.getTimeout());
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(ABC_DCExtraConfig.getTimeout());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The remote path is the directory joined to the file name with "/", so a dataDir of
            // "/out" reads "/out/bal.txt".
            sftp.get(dir + "/" + fileName, out);
            sftp.disconnect();
            return out.toByteArray();
        } finally {
            // Disconnecting the session in finally also releases the connection when connecting or
            // the download throws.
            session.disconnect();
        }
    }
}
