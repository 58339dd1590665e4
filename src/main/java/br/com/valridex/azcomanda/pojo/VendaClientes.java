/*
 * Maps one sale line using snake_case field names: a Timestamp, several int fields, ten generic
 * String fields f1 to f10, client, professional and terminal names, and a boxed Double price. Each
 * field is read and written through its own accessor with no validation, and the accessor names
 * keep the underscores, so any name-based mapping must use those exact spellings.
 */
package br.com.valridex.azcomanda.pojo;

import java.sql.Timestamp;

public class VendaClientes {

    private String aceita_ajuste;
    private String aceita_desconto;
    /**
     * java.sql.Timestamp is mutable, and the reference is kept as given.
     */
    private Timestamp data_hora;
    /**
     * These int fields default to 0 when never set, so an unset value cannot be told apart from a
     * real 0.
     */
    private int codigo_vinculado;
    private int concluido;
    private int dia_semana;
    /**
     * f1 to f10 are ten independent String slots, each null until its own setter is called.
     */
    private String f1;
    private String f2;
    private String f3;
    private String f4;
    private String f5;
    private String f6;
    private String f7;
    private String f8;
    private String f9;
    private String f10;
    private String maquina;
    private String nome_cliente;
    private String nome_profissional;
    private String nome_sv_pd;
    private String nome_terminal;
    private String obs_cancelamento;
    /**
     * Declared as a boxed Double, so it can be null; unboxing a null value into a double throws a
     * NullPointerException.
     */
    private Double preco;
    private int programa;
    private String servico_produto;
    /**
     * A primitive int with a default of 0.
     */
    private int ted;

    public String getAceita_ajuste() {
        return aceita_ajuste;
    }

    public String getAceita_desconto() {
        return aceita_desconto;
    }

    public int getCodigo_vinculado() {
        return codigo_vinculado;
    }

    public int getConcluido() {
        return concluido;
    }

    public int getDia_semana() {
        return dia_semana;
    }

    public String getF1() {
        return f1;
    }

    /**
     * getF10 and setF10 sit right after the F1 accessors, so they appear out of numeric order.
     */
    public String getF10() {
        return f10;
    }

    public String getF2() {
        return f2;
    }

    public String getF3() {
        return f3;
    }

    public String getF4() {
        return f4;
    }

    public String getF5() {
        return f5;
    }

    public String getF6() {
        return f6;
    }

    public String getF7() {
        return f7;
    }

    public String getF8() {
        return f8;
    }

    public String getF9() {
        return f9;
    }

    public String getMaquina() {
        return maquina;
    }

    public String getNome_cliente() {
        return nome_cliente;
    }

    public String getNome_profissional() {
        return nome_profissional;
    }

    public String getNome_sv_pd() {
        return nome_sv_pd;
    }

    public String getNome_terminal() {
        return nome_terminal;
    }

    public String getObs_cancelamento() {
        return obs_cancelamento;
    }

    /**
     * This may return null when no price was set, so callers doing arithmetic should check for
     * null first.
     */
    public Double getPreco() {
        return preco;
    }

    public int getPrograma() {
        return programa;
    }

    public String getServico_produto() {
        return servico_produto;
    }

    public int getTed() {
        return ted;
    }

    /**
     * This is the only read accessor for data_hora, and its lower-case getter name does not follow
     * the bean naming of the other getters. It returns the stored Timestamp object itself, so
     * changes made through the result affect this record.
     */
    public Timestamp getdata_hora() {
        return data_hora;
    }

    public void setAceita_ajuste(String aceita_ajuste) {
        this.aceita_ajuste = aceita_ajuste;
    }

    public void setAceita_desconto(String aceita_desconto) {
        this.aceita_desconto = aceita_desconto;
    }

    public void setCodigo(Timestamp data_hora) {
        this.data_hora = data_hora;
    }

    public void setCodigo_vinculado(int codigo_vinculado) {
        this.codigo_vinculado = codigo_vinculado;
    }

    public void setConcluido(int concluido) {
        this.concluido = concluido;
    }

    public void setDia_semana(int dia_semana) {
        this.dia_semana = dia_semana;
    }

    public void setF1(String f1) {
        this.f1 = f1;
    }

    public void setF10(String f10) {
        this.f10 = f10;
    }

    public void setF2(String f2) {
        this.f2 = f2;
    }

    public void setF3(String f3) {
        this.f3 = f3;
    }

    public void setF4(String f4) {
        this.f4 = f4;
    }

    public void setF5(String f5) {
        this.f5 = f5;
    }

    public void setF6(String f6) {
        this.f6 = f6;
    }

    public void setF7(String f7) {
        this.f7 = f7;
    }

    public void setF8(String f8) {
        this.f8 = f8;
    }

    public void setF9(String f9) {
        this.f9 = f9;
    }

    public void setMaquina(String maquina) {
        this.maquina = maquina;
    }

    public void setNome_cliente(String nome_cliente) {
        this.nome_cliente = nome_cliente;
    }

    public void setNome_profissional(String nome_profissional) {
        this.nome_profissional = nome_profissional;
    }

    public void setNome_sv_pd(String nome_sv_pd) {
        this.nome_sv_pd = nome_sv_pd;
    }

    public void setNome_terminal(String nome_terminal) {
        this.nome_terminal = nome_terminal;
    }

    public void setObs_cancelamento(String obs_cancelamento) {
        this.obs_cancelamento = obs_cancelamento;
    }

    /**
     * Accepts null, which clears a previously stored price.
     */
    public void setPreco(Double preco) {
        this.preco = preco;
    }

    public void setPrograma(int programa) {
        this.programa = programa;
    }

    public void setServico_produto(String servico_produto) {
        this.servico_produto = servico_produto;
    }

    public void setTed(int ted) {
        this.ted = ted;
    }

}
