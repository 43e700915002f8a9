/* Stand-in for the UC game SDK, which no registry serves. */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private String roleId, roleName, notifyUrl, customInfo;
	private float amount;

	public void setRoleId(String roleId) { this.roleId = roleId; }

	public void setRoleName(String roleName) { this.roleName = roleName; }

	public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }

	public void setAmount(float amount) { this.amount = amount; }

	public float getAmount() { return amount; }

	public void setCustomInfo(String customInfo) { this.customInfo = customInfo; }

	@Override public String toString() {
		return "roleId=" + roleId + " roleName=" + roleName + " notifyUrl=" + notifyUrl + " amount=" + amount + " customInfo=" + customInfo;
	}
}
