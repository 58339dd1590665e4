package br.com.valridex.azlib.utils;

import java.text.DecimalFormat;

public class FormatarMoedas {

	/** Método formata valor para real
	 * @param valor - informar o valor para ser utilizado
	 * @return retorna uma string formatada do valor atribuido
	 */
	public String formataMoeda (double valor) {
		// 1234.5 gives "R$ 1,234.50" or "R$ 1.234,50" depending on the default locale's symbols.
		DecimalFormat df = new DecimalFormat("R$ ###,###,##0.00");
		
		return df.format(valor);
	}
}
