/*
 * Caches one Casa for the whole process. getCasa loads the first row of listarTodasCasas on first
 * use and tries again on each call while the table is empty. setCasa replaces the cached value,
 * null included.
 */
package br.com.valridex.azlib.utils;

import br.com.valridex.azlib.activities.DefaultActivity;
import br.com.valridex.azlib.pojo.Casa;

import java.util.List;

public class CasaPadrao {

	private static Casa casa;
	
	public static Casa getCasa (DefaultActivity context) {
		if ( casa == null ) {
			List<Casa> lstCasas = DatabaseHelper.getInstance(context).listarTodasCasas();
			if ( lstCasas != null && lstCasas.size() > 0 ) {
				casa = lstCasas.get(0);
			}
		}
		
		return casa;
	}
	
	public static void setCasa (Casa casa) {
		CasaPadrao.casa = casa;
	}
}
