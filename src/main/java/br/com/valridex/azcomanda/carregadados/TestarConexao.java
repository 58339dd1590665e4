/*
 * Copies the six connection settings held in static fields of AZComandaActivity into this class's
 * own static fields, where other code can read them as idG, ipG and the rest. Both methods make
 * the same six copies, so calling either one refreshes all six values.
 */
package br.com.valridex.azcomanda.carregadados;

import br.com.valridex.azcomanda.activities.AZComandaActivity;

public class TestarConexao
{
	public static long idG;
	public static String ipG;
	public static int portaG;
	public static String descricaoG;
	public static String loginG;
	public static String senhaG;
	
	public void testarConexaoMainActivity()
	{
		idG=AZComandaActivity.idCasa;
		ipG= AZComandaActivity.ip;
		portaG= AZComandaActivity.porta;
		descricaoG= AZComandaActivity.descricao;
		loginG= AZComandaActivity.login;
		senhaG= AZComandaActivity.senha;
		
	}
	
	public void testarConexaoConfiguracoesEditarActivity()
	{
		idG=AZComandaActivity.idCasa;
		ipG= AZComandaActivity.ip;
		portaG= AZComandaActivity.porta;
		descricaoG= AZComandaActivity.descricao;
		loginG= AZComandaActivity.login;
		senhaG= AZComandaActivity.senha;
		
	}
}
