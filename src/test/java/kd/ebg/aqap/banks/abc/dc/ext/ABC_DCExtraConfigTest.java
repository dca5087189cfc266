/*
 * Checks how the bank parameters are read: values are trimmed and numbers parsed, while bad or
 * missing values either fall back to a default or throw.
 */
package kd.ebg.aqap.banks.abc.dc.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.aqap.banks.abc.dc.TestHost;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.jupiter.api.Test;

class ABC_DCExtraConfigTest {

    @Test
    void bankParameters() {
        // The values are padded, upper-cased and non-numeric on purpose. A blank dataDir counts as
        // unset, and ftpUserName is left out.
        TestHost.setBankParameters("ip", " 127.0.0.1 ", "ftpPort", " 2222 ", "ftpUsed", "TRUE",
                "timeout", "x9", "waiting4Data", "soon", "dataDir", " ");
        assertEquals("127.0.0.1", ABC_DCExtraConfig.getHost());
        assertEquals(2222, ABC_DCExtraConfig.getPort());
        assertTrue(ABC_DCExtraConfig.isUseSftp());
        // An unparsable wait time falls back to 500 ms rather than failing, unlike the timeout
        // below.
        assertEquals(500L, ABC_DCExtraConfig.getWaiting4DataTime());
        assertTrue(assertThrows(EBServiceException.class, ABC_DCExtraConfig::getTimeout).getMessage().contains("timeout"));
        assertEquals("未配置dataDir", assertThrows(EBServiceException.class, ABC_DCExtraConfig::getPath).getMessage());
        assertEquals("未配置ftpUserName", assertThrows(EBServiceException.class, ABC_DCExtraConfig::getUserName).getMessage());
    }
}
