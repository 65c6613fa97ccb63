package Dalnoza;

/**
 * Card counters shared across threads, so these five are volatile; the last-hand fields below them
 * are not.
 */
public class NowCards {
	public volatile int cardsSeatOne = 0;//左家出的牌
	public volatile int cardsSeatTwo = 0;//机器出的牌
	public volatile int cardsSeatThree = 0;//自己出的牌
	public volatile int cardsLastPlayed = 0;//之前出的牌
	public volatile int cardsTotal = 0;//手牌总数
	public int value = 0;//上一手牌的张数
	public int kind = 0;//上一手牌的牌型
	public int rank = 0;//上一手牌的点数
	public int count = 0;//连牌长度或带牌大小
	public int lastSeat = 0;//出上一手牌的座位，0为本局尚无
}
