// Stand-in for the host's IHisBalance: marks a history-balance implementation.
package kd.ebg.aqap.business.balance.atomic;

import java.time.LocalDate;

public interface IHisBalance {

    LocalDate limitDate();
}
