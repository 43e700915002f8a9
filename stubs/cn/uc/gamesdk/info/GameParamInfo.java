/* Stand-in for the UC game SDK, which no registry serves. */
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int cpId, gameId, serverId;

	public void setCpId(int cpId) { this.cpId = cpId; }

	public void setGameId(int gameId) { this.gameId = gameId; }

	public int getGameId() { return gameId; }

	public void setServerId(int serverId) { this.serverId = serverId; }

	/** The stand-in has no features to switch. */
	public void setFeatureSwitch(FeatureSwitch featureSwitch) { }

	@Override public String toString() { return "cpId=" + cpId + " gameId=" + gameId + " serverId=" + serverId; }
}
