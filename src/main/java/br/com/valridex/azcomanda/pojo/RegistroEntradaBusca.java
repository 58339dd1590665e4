/*
 * Holds four text values (cliente, codigo, codigoVinculado and dataHora) as plain Strings with
 * getters and setters.
 */
package br.com.valridex.azcomanda.pojo;

public class RegistroEntradaBusca {

    /**
     * Each field starts as an empty string, so getters do not return null unless a setter was
     * explicitly given null.
     */
    private String cliente = "";
    private String codigo = "";
    private String codigoVinculado = "";
    /**
     * dataHora is kept as text, so no date parsing or formatting happens in this class.
     */
    private String dataHora = "";

    public String getCliente() {
        return cliente;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getCodigoVinculado() {
        return codigoVinculado;
    }

    public String getDataHora() {
        return dataHora;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setCodigoVinculado(String codigoVinculado) {
        this.codigoVinculado = codigoVinculado;
    }

    public void setDataHora(String dataHora) {
        this.dataHora = dataHora;
    }
}
