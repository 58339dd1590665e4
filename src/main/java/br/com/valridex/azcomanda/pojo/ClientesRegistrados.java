/*
 * Holds one client entry: its code, linked code, timestamp and name. Nothing is checked, so the
 * codes default to 0 and the name and date to null until their setters run. The Date is stored and
 * returned as the same object.
 */
package br.com.valridex.azcomanda.pojo;

import java.util.Date;

public class ClientesRegistrados {
    private int codigo;
    private int codigoVinculado;
    private Date dataHora;
    private String nome;

    public int getCodigo() {
        return this.codigo;
    }

    public int getCodigoVinculado() {
        return this.codigoVinculado;
    }

    public Date getDataHora() {
        return this.dataHora;
    }

    public String getNome() {
        return this.nome;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setCodigoVinculado(int codigoVinculado) {
        this.codigoVinculado = codigoVinculado;
    }

    public void setDataHora(Date dataHora) {
        this.dataHora = dataHora;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
