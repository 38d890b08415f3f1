// Stand-in for the Vault API (VaultAPI 1.7), not its code: only the members these plugins call.
package net.milkbowl.vault.economy;

public class EconomyResponse {

	public static enum ResponseType {
		SUCCESS, FAILURE
	}

	public final double amount;
	public final double balance;
	public final ResponseType type;
	public final String errorMessage;

	public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
		this.amount = amount;
		this.balance = balance;
		this.type = type;
		this.errorMessage = errorMessage;
	}
}
