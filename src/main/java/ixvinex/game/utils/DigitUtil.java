/*
 * Writes an int's decimal digits right-aligned, ending just before lastdigit, and returns the
 * index of the leading digit. For example, 305 in a five-slot array fills slots 2 to 4 with 3, 0,
 * 5 and returns 2.
 */
package ixvinex.game.utils;

public class DigitUtil 
{
	public static int intToDigits(int num,int[] digits,int lastdigit)
	{
		// Single digits, 0 included, get their own branch because the loop writes nothing for 0.
		if(num<10)
		{
			lastdigit--;
			digits[lastdigit]=num;
		}
		else		
		{
			while(num>0)
			{
				lastdigit--;
				digits[lastdigit]=num%10;
				num=num/10;
			}
		}
		
		return lastdigit;
	}
	public static int intToDigits(int num,int[] digits)
	{
		return intToDigits(num,digits,digits.length);
	}
	public static int intToChar(int num,char[] digits,int lastdigit)
	{
		if(num<10)
		{
			lastdigit--;
			// 48 is the character code of '0'.
			digits[lastdigit]=(char)(48+num);
		}
		else		
		{
			while(num>0)
			{
				lastdigit--;
				digits[lastdigit]=(char)(48+(num%10));
				num=num/10;
			}
		}
		
		return lastdigit;
	}
	public static int intToChar(int num,char[] digits)
	{
		return intToChar(num,digits,digits.length);
	}
}
