package br.com.valridex.azcomanda.pojo;

/**
 * One entry of a GraficoLista; no member of it is used.
 */
public class GraficoItem {
}
