package onekeyshare;

/** 主题风格的枚举对象 */
public enum OnekeyShareTheme {
	/** 经典风格 */
	CLASSIC,
	/** 天蓝主题 */
	SKYBLUE
}
