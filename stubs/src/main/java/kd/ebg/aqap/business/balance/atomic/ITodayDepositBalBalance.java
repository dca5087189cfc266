// Stand-in for the host's ITodayDepositBalBalance: marks a deposit-balance implementation.
package kd.ebg.aqap.business.balance.atomic;

public interface ITodayDepositBalBalance {
}
