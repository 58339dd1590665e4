/*
 * Holds six module permission values as Strings, each starting as "False", with plain accessors.
 * Because the class is Serializable, an instance can be written with Java serialization together
 * with these String fields.
 */
package br.com.valridex.azcomanda.pojo;

import java.io.Serializable;

public class Permissao implements Serializable {

    /**
     * The defaults are text, not booleans. Boolean.parseBoolean reads "False" as false regardless
     * of case, but a plain equals("false") check would not match it.
     */
    private String moduloConsultaPreco = "False";
    private String moduloExclusaoVendas = "False";
    private String moduloRegistroEntrada = "False";
    private String moduloValorGasto = "False";
    private String moduloVenda = "False";
    private String moduloVendaProfissional = "False";

    public Permissao() {
    }

    public String getModuloConsultaPreco() {
        return moduloConsultaPreco;
    }

    public String getModuloExclusaoVendas() {
        return moduloExclusaoVendas;
    }

    public String getModuloRegistroEntrada() {
        return moduloRegistroEntrada;
    }

    public String getModuloValorGasto() {
        return moduloValorGasto;
    }

    public String getModuloVenda() {
        return moduloVenda;
    }

    public String getModuloVendaProfissional() {
        return moduloVendaProfissional;
    }

    /**
     * Setters store any String, including null or text other than "True" and "False", without
     * normalising case.
     */
    public void setModuloConsultaPreco(String moduloConsultaPreco) {
        this.moduloConsultaPreco = moduloConsultaPreco;
    }

    public void setModuloExclusaoVendas(String moduloExclusaoVendas) {
        this.moduloExclusaoVendas = moduloExclusaoVendas;
    }

    public void setModuloRegistroEntrada(String moduloRegistroEntrada) {
        this.moduloRegistroEntrada = moduloRegistroEntrada;
    }

    public void setModuloValorGasto(String moduloValorGasto) {
        this.moduloValorGasto = moduloValorGasto;
    }

    public void setModuloVenda(String moduloVenda) {
        this.moduloVenda = moduloVenda;
    }

    public void setModuloVendaProfissional(String moduloVendaProfissional) {
        this.moduloVendaProfissional = moduloVendaProfissional;
    }
}
