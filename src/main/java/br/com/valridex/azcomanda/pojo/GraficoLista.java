/*
 * Keeps chart series and their descriptions in two parallel lists, which stay the same length
 * because addGraficoItem appends to both. Index i in getLista and getDescricao refers to the same
 * entry, valid from 0 to size() - 1. Any other index makes the list throw
 * IndexOutOfBoundsException.
 */
package br.com.valridex.azcomanda.pojo;

import java.util.ArrayList;
import java.util.List;

public class GraficoLista {
    private List<List<GraficoItem>> lista = new ArrayList<>();
    private List<String> descricoes = new ArrayList<>();

    public void addGraficoItem(List<GraficoItem> itens, String descricao) {
        this.lista.add(itens);
        this.descricoes.add(descricao);
    }

    public String getDescricao(int indice) {
        return this.descricoes.get(indice);
    }

    public List<GraficoItem> getLista(int indice) {
        return this.lista.get(indice);
    }

    public int size() {
        return this.lista.size();
    }
}
