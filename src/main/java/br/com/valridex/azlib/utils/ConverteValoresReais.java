/*
 * Strips "R$" and turns commas into dots, so "R$ 12,50" becomes " 12.50".
 */
package br.com.valridex.azlib.utils;

public class ConverteValoresReais {
	
	public  String convertereturnValueReal(String valor){
		
		valor = valor.replace("R$","");
		valor = valor.replace(",","|");
		valor = valor.replace("|",".");
		
		return valor;
		
	}

}
