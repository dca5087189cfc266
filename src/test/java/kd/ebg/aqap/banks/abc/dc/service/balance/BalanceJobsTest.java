/*
 * Exercises the four balance jobs on made-up replies: which requests each job accepts, the request
 * XML it packs, and how it maps reply fields to balance records. The history job is also fed its
 * records from a local batch file and from an in-process SFTP server. Account properties are set
 * once for all tests, and each file test sets its own bank parameters.
 */
package kd.ebg.aqap.banks.abc.dc.service.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.ebg.aqap.banks.abc.dc.TestHost;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.util.BalanceUtils;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BalanceJobsTest {

    /**
     * This account has 17 digits, so the packed account drops the first two and becomes
     * 345678901234567.
     */
    private static final String AGG = "12345678901234567";
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * A fresh temporary folder per test, used as the batch-file folder and as the SFTP root.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void host() {
        TestHost.setBankParameters();
        // Marks AGG as an aggregator account; parseBoolean accepts "True".
        BankAcntPropertyConfig.setProperty(AGG, "aggregatorsAcnt", "True");
    }

    /**
     * Every request uses area code "12", currency CNY, and the one account as both the request
     * account and the whole account list.
     */
    private static BankBalanceRequest request(String accNo, LocalDate start, LocalDate end) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        acnt.setAreaCode("12");
        BankBalanceRequest request = new BankBalanceRequest();
        request.setAcnt(acnt);
        request.setBankAcntList(Collections.singletonList(acnt));
        request.setBankCurrency("CNY");
        request.setStartDate(start);
        request.setEndDate(end);
        return request;
    }

    /**
     * Wraps a body in a success envelope with code 0000, so only the body varies between cases.
     */
    private static String reply(String body) {
        return "<?xml version=\"1.0\" encoding=\"GBK\"?><ap><RespCode>0000</RespCode><RespInfo>OK</RespInfo>" + body + "</ap>";
    }

    /**
     * FileFlag 1 sends the reader to the named batch file, where two records of five fields each
     * are expected.
     */
    private static final String HIS_FROM_FILE = reply("<FileFlag>1</FileFlag><Cmp><BatchFileName>bal.txt</BatchFileName></Cmp>"
            + "<Cme><RecordNum>2</RecordNum><FieldNum>5</FieldNum></Cme>");

    @Test
    void aggregatorTodayBalance() {
        AggregateTodayBalanceImpl impl = new AggregateTodayBalanceImpl();
        BankBalanceRequest request = request(AGG, TODAY, TODAY);
        assertTrue(impl.match(request));
        // An account without the aggregator flag is not handled by this job.
        assertFalse(impl.match(request("99999", TODAY, TODAY)));
        String message = impl.pack(request);
        assertTrue(message.contains("<CCTransCode>CQRA04</CCTransCode>"));
        // DbProv takes the account's area code, and DbAccNo takes the 15-digit form of AGG.
        assertTrue(message.contains("<Cmp><DbAccNo>345678901234567</DbAccNo><DbProv>12</DbProv><DbCur>CNY</DbCur></Cmp>"));

        String acc = "<Acc><AvailBal>1500.25</AvailBal><Bal>2000.50</Bal></Acc>";
        // RespPrvData1 is area|account|currency. The account matches the packed 15-digit form, so
        // no error is set.
        BalanceInfo info = impl.parse(request, reply("<Cmp><RespPrvData1>12|345678901234567|CNY</RespPrvData1></Cmp>" + acc))
                .getBankBalances().get(0);
        assertEquals(new BigDecimal("1500.25"), info.getAvailableBalance());
        assertEquals(new BigDecimal("2000.50"), info.getCurrentBalance());
        assertSame(request.getAcnt(), info.getBankAcnt());
        assertNull(info.getError());
        info = impl.parse(request, reply("<Cmp><RespPrvData1>12|111111111111111|CNY</RespPrvData1></Cmp>" + acc)).getBankBalances().get(0);
        // A different account number in the reply is reported on the record rather than thrown.
        assertEquals(BalanceUtils.inconsistentAcc(), info.getError());
    }

    @Test
    void bankErrorsEndInServiceException() {
        AggregateTodayBalanceImpl impl = new AggregateTodayBalanceImpl();
        String error = assertThrows(EBServiceException.class, () -> impl.parse(request(AGG, TODAY, TODAY),
                "<ap><RespCode>E101</RespCode><RespInfo>busy</RespInfo></ap>")).getMessage();
        // A code other than 0000 ends in an exception whose message carries both the code and the
        // bank's text.
        assertTrue(error.contains("E101") && error.contains("busy"));
        assertThrows(EBServiceException.class, () -> impl.parse(request(AGG, TODAY, TODAY), "not xml"));
    }

    @Test
    void aggregatorHisBalanceInline() {
        AggregateHisBalanceImpl impl = new AggregateHisBalanceImpl();
        BankBalanceRequest request = request(AGG, LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 2));
        assertTrue(impl.match(request));
        // The start and end dates go into Corp as yyyyMMdd text.
        assertTrue(impl.pack(request).contains("<Corp><QryFlag>10765</QryFlag><StartDate>20261201</StartDate><EndDate>20261202</EndDate></Corp>"));

        // With FileFlag 0 the ten fields come inline and are cut into two records of FieldNum 5.
        // The first record keeps USD; the second has an empty currency and a different account.
        List<BalanceInfo> balances = impl.parse(request, reply("<FileFlag>0</FileFlag><Cmp><RespPrvData>"
                + "0|345678901234567|USD|100.00|20261201|0|111111111111111||200.00|20261202|</RespPrvData></Cmp>"
                + "<Cme><RecordNum>2</RecordNum><FieldNum>5</FieldNum></Cme>")).getBankBalances();
        assertEquals(2, balances.size());
        assertEquals(new BigDecimal("100.00"), balances.get(0).getCurrentBalance());
        // A yyyyMMdd date becomes midnight of that day.
        assertEquals(LocalDateTime.of(2026, 12, 1, 0, 0), balances.get(0).getBalanceDateTime());
        assertEquals("USD", balances.get(0).getBankCurrency());
        assertSame(request.getAcnt(), balances.get(0).getBankAcnt());
        assertEquals(new BigDecimal("200.00"), balances.get(1).getCurrentBalance());
        // An empty reply currency falls back to the request's CNY.
        assertEquals("CNY", balances.get(1).getBankCurrency());
        assertEquals(BalanceUtils.inconsistentAcc(), balances.get(1).getError());

        // RecordNum 0 gives an empty list, even without a Cmp element.
        assertTrue(impl.parse(request, reply("<Cme><RecordNum>0</RecordNum></Cme>")).getBankBalances().isEmpty());
    }

    /**
     * The blank middle line checks that empty lines are skipped, which leaves two records.
     */
    private void writeBatchFile(Path folder) throws Exception {
        Files.createDirectories(folder);
        Files.write(folder.resolve("bal.txt"), Arrays.asList("0|345678901234567|CNY|100.00|20261201|",
                "", "0|345678901234567|CNY|200.00|20261202|"), Charset.forName("GBK"));
    }

    @Test
    void aggregatorHisBalanceFromLocalFile() throws Exception {
        writeBatchFile(dir);
        // A waiting4Data of 0 removes the pause before reading.
        TestHost.setBankParameters("ftpUsed", "false", "dataDir", dir.toString(), "waiting4Data", "0");
        List<BalanceInfo> balances = new AggregateHisBalanceImpl().parse(request(AGG, TODAY, TODAY), HIS_FROM_FILE).getBankBalances();
        assertEquals(2, balances.size());
        assertEquals(new BigDecimal("200.00"), balances.get(1).getCurrentBalance());
        // A folder that does not exist makes the read fail, with the file name in the message.
        TestHost.setBankParameters("ftpUsed", "false", "dataDir", dir.resolve("none").toString(), "waiting4Data", "0");
        assertTrue(assertThrows(EBServiceException.class,
                () -> new AggregateHisBalanceImpl().parse(request(AGG, TODAY, TODAY), HIS_FROM_FILE)).getMessage().contains("bal.txt"));
    }

    @Test
    void aggregatorHisBalanceOverSftp() throws Exception {
        writeBatchFile(dir.resolve("out"));
        // Starts an SSH server on the loopback address with password login and an SFTP subsystem;
        // its port is read after start.
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) -> "bank".equals(user) && "secret".equals(password));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // The virtual file system roots SFTP paths at the temp folder, so dataDir "/out" maps to
        // the folder written above.
        server.setFileSystemFactory(new VirtualFileSystemFactory(dir));
        server.start();
        try {
            TestHost.setBankParameters("ftpUsed", "true", "ip", "127.0.0.1", "ftpPort", String.valueOf(server.getPort()),
                    "ftpUserName", "bank", "ftpPassword", "secret", "timeout", "10000", "dataDir", "/out", "waiting4Data", "0");
            List<BalanceInfo> balances = new AggregateHisBalanceImpl().parse(request(AGG, TODAY, TODAY), HIS_FROM_FILE).getBankBalances();
            assertEquals(2, balances.size());
            assertEquals(new BigDecimal("100.00"), balances.get(0).getCurrentBalance());
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave it
            // running.
            server.stop();
        }
    }

    @Test
    void depositBalance() {
        String dep = "62220000000000001";
        // Flags the deposit account. match also needs the start date to be today, as the next case
        // shows.
        BankAcntPropertyConfig.setProperty(dep, "queryDepositBal", "true");
        DepositBalanceImpl impl = new DepositBalanceImpl();
        BankBalanceRequest request = request(dep, TODAY, TODAY);
        assertTrue(impl.match(request));
        assertFalse(impl.match(request(dep, TODAY.minusDays(1), TODAY)));
        BankBalanceRequest other = request("62220000000000002", TODAY, TODAY);
        assertFalse(impl.match(other));
        // match looks at the account list, not the request account: a list holding the flagged
        // account is accepted.
        other.setBankAcntList(request.getBankAcntList());
        assertTrue(impl.match(other));
        // An accType of TZCK, even padded with spaces, turns the match off.
        BankAcntPropertyConfig.setProperty(dep, "accType", " TZCK ");
        assertFalse(impl.match(request));

        // pack still works after match fails, and the 17-digit deposit account is packed as 15
        // digits.
        assertTrue(impl.pack(request).contains("<DbAccNo>220000000000001</DbAccNo>"));
        BalanceInfo info = impl.parse(request, reply("<Acc><AvailBal>88.80</AvailBal></Acc>")).getBankBalances().get(0);
        assertEquals(new BigDecimal("88.80"), info.getDepositBalance());
        // A reply without AvailBal is an error whose message names that field.
        assertTrue(assertThrows(EBServiceException.class, () -> impl.parse(request, reply("<Acc/>"))).getMessage().contains("AvailBal"));
    }

    @Test
    void cqra07BalanceWithSequenceSuffix() {
        // The stored number is 19 digits plus the suffix AB. Its zzhxh property supplies AB with
        // spaces, which are trimmed.
        String stored = "1234567890123456789AB";
        BankAcntPropertyConfig.setProperty(stored, "zzhxh", " AB ");
        BankBalanceRequest request = request(stored, TODAY, TODAY);
        String message = CQRA07.pack(request);
        // The packed account is the stored number without the suffix, and the suffix goes to
        // PrdSeq.
        assertTrue(message.contains("<DbAccNo>1234567890123456789</DbAccNo>"));
        assertTrue(message.contains("<PrdSeq>AB</PrdSeq>"));

        BalanceInfo info = CQRA07.parse(request, reply("<Cmp><RespPrvData1>1234567890123456789|x|100.00|90.00|||USD</RespPrvData1></Cmp>"))
                .getBankBalances().get(0);
        // The record keeps the stored number with its suffix, even though the reply names the
        // 19-digit one.
        assertEquals(stored, info.getBankAcnt().getAccNo());
        // The fourth reply field is the available balance, and the seventh is the currency.
        assertEquals(new BigDecimal("90.00"), info.getAvailableBalance());
        assertEquals("USD", info.getBankCurrency());
        // An empty third field is an error.
        assertThrows(EBServiceException.class,
                () -> CQRA07.parse(request, reply("<Cmp><RespPrvData1>1234567890123456789|x||90.00|||USD</RespPrvData1></Cmp>")));
    }
}
