/*
 * Keys for a token map, each with a fixed integer value.
 */
package unnamed;

public enum TokenMapKey
{
	TOKEN_MAP_OPENID_KEY(1),
	TOKEN_MAP_LOGIN_TYPE_KEY(2);
	
	
	int value;
	TokenMapKey(int value)
	{
		this.value = value;
	}
	
	public int getValue() 
	{
		return value;
	}
	 
}
