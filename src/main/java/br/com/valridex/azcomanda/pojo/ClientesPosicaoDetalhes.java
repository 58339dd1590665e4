/*
 * Holds one dated client count with a type label. The Date passed to setDataMovimento is the same
 * object getDataMovimento returns, so changing it changes this record. The count defaults to 0 and
 * the other fields to null.
 */
package br.com.valridex.azcomanda.pojo;

import java.util.Date;

public class ClientesPosicaoDetalhes {
    private Date dataMovimento;
    private int quantidadeClientes;
    private String tipo;

    public Date getDataMovimento() {
        return this.dataMovimento;
    }

    public int getQuantidadeClientes() {
        return this.quantidadeClientes;
    }

    public String getTipo() {
        return this.tipo;
    }

    public void setDataMovimento(Date dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    public void setQuantidadeClientes(int quantidadeClientes) {
        this.quantidadeClientes = quantidadeClientes;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
