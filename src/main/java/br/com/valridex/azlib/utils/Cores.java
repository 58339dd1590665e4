/*
 * Holds named colour ints for the library's views. The fields are public and not final, so any
 * code can reassign them.
 */
package br.com.valridex.azlib.utils;

import android.graphics.Color;

public class Cores {
	
	public static int AZUL = Color.BLUE;
	public static int  	VERDE = Color.rgb(0, 128, 0);
	public static int ROXO = Color.rgb(184, 27, 152);
	public static int VERMELHO = Color.RED;
	public static int CINZA = Color.GRAY;
	public static int PRETO = Color.BLACK;
	public static int BRANCO = Color.WHITE;
}
