package Dalnoza;

public class NowCards {
	public volatile int cardsSeatOne = 0;//左家出的牌
	public volatile int cardsSeatTwo = 0;//机器出的牌
	public volatile int cardsSeatThree = 0;//自己出的牌
	public volatile int cardsLastPlayed = 0;//之前出的牌
	public volatile int cardsTotal = 0;//手牌总数
}
