/*
 * Holds a dated client count with a type and a description text, the same shape as
 * ClientesPosicaoDetalhes plus the description. Fields are null or zero until set, and the Date is
 * kept and returned as the same object.
 */
package br.com.valridex.azcomanda.pojo;

import java.util.Date;

public class ClientesPosicaoGrafico {
    private Date dataMovimento;
    private String descricao;
    /**
     * An int, so counts are whole numbers, and the default is 0 until setQuantidadeClientes runs.
     */
    private int quantidadeClientes;
    private String tipo;

    public Date getDataMovimento() {
        return this.dataMovimento;
    }

    public String getDescricao() {
        return this.descricao;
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

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setQuantidadeClientes(int quantidadeClientes) {
        this.quantidadeClientes = quantidadeClientes;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
