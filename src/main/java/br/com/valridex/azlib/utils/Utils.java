package br.com.valridex.azlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conversões usadas na leitura das respostas do servidor AZ
 *
 */
public class Utils {

	/** Formato de DATA_HORA nas respostas do servidor */
	private static final String FORMATO_DATA_SERVIDOR = "MM/dd/yyyy HH:mm:ss";
	/** Formato de data/hora mostrado nas telas */
	private static final String FORMATO_DATA_TELA = "dd/MM/yyyy HH:mm:ss";

	/** Um byte da resposta (ISO-8859-1) para o caractere correspondente
	 * @param b - byte lido do socket
	 * @return - o caractere
	 */
	public static char retornaChar(byte b) {
		return (char) (b & 0xFF);
	}

	/** Texto de uma tag para inteiro; tag vazia ou inválida vale 0 */
	public static int stringToInteger(String valor) {
		try {
			return Integer.parseInt(valor.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Texto de uma tag para double (ponto ou vírgula decimal); tag vazia ou inválida vale 0 */
	public static double stringToDouble(String valor) {
		try {
			return Double.parseDouble(valor.trim().replace(',', '.'));
		} catch (Exception e) {
			return 0;
		}
	}

	/** Texto de uma tag para float (ponto ou vírgula decimal); tag vazia ou inválida vale 0 */
	public static float stringToFloat(String valor) {
		try {
			return Float.parseFloat(valor.trim().replace(',', '.'));
		} catch (Exception e) {
			return 0;
		}
	}

	/** DATA_HORA do servidor (MM/dd/yyyy HH:mm:ss) para Date; tag vazia ou inválida dá null */
	public static Date stringToDate(String valor) {
		try {
			return new SimpleDateFormat(FORMATO_DATA_SERVIDOR).parse(valor.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/** Date para o texto dd/MM/yyyy HH:mm:ss das telas; null dá "" */
	public static String datetimeToString(Date data) {
		if (data == null)
			return "";
		return new SimpleDateFormat(FORMATO_DATA_TELA).format(data);
	}
}
