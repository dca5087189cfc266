// Stand-in for the host's IBalance: marks a today's-balance implementation.
package kd.ebg.aqap.business.balance.atomic;

public interface IBalance {
}
