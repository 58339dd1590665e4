package br.com.valridex.azcomanda.pojo;

/**
 * A phone of ClientesCadastro and ProfissionaisCadastro; no member of it is used.
 */
public class Telefone {
}
