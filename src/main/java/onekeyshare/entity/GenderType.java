/*
 * Enumerates the user genders BOY, GIRL and ALL, each with a string label.
 */
package onekeyshare.entity;

/**
 * Description: 性别枚举类
 */
public enum  GenderType {
	BOY("BOY"),
	GIRL("GIRL"),
	ALL("ALL");
	private String _sex;
	private GenderType(String sex){
		_sex = sex;
	}
	public String getString(){
		return _sex;
	}
}
