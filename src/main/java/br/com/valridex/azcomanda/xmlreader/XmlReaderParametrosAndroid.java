/*
 * Reads configuration values from each Linha element into a ParametrosAndroid, one object per
 * element, in document order. Nearly every tag passes through Utils.stringToInteger into a setter
 * that spells the tag out in full, for example NAO_QTD_SERVICO into setNaoQuantidadeServico. The
 * only value altered on the way is DESC_PORCENTAGEM, where 1 is rewritten as 2 before it is
 * stored. A failed parse in the constructor gives an empty list.
 */
package br.com.valridex.azcomanda.xmlreader;

import android.support.annotation.NonNull;

import br.com.valridex.azcomanda.pojo.ParametrosAndroid;
import br.com.valridex.azlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlReaderParametrosAndroid extends XmlReader {
    public XmlReaderParametrosAndroid(StringBuffer xml) {
        super(xml);
    }

    @NonNull
    public List<ParametrosAndroid> getList() {
        List<ParametrosAndroid> list = new ArrayList<>();
        if (linhas == null)
            return list;
        for (int i = 0; i < linhas.getLength(); i++) {
            Node nNode = linhas.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                // A fresh object for each row, so a tag absent from one Linha never inherits a
                // value set from an earlier one.
                ParametrosAndroid parametrosAndroid = new ParametrosAndroid();

                // Tag names are abbreviated differently from the setters (QTD, PROD, S_REG_ENTR),
                // and getElementsByTagName matches them exactly, so renaming a setter must not
                // change the string.
                parametrosAndroid.setNaoQuantidadeServico(Utils.stringToInteger(getElementText(eElement, "NAO_QTD_SERVICO")));
                parametrosAndroid.setNaoQuantidadeProduto(Utils.stringToInteger(getElementText(eElement, "NAO_QTD_PRODUTO")));
                parametrosAndroid.setMostraBloqueado(Utils.stringToInteger(getElementText(eElement, "MOSTRAR_BLOQUEADO")));
                parametrosAndroid.setLocalizarProdutoSomenteBarras(Utils.stringToInteger(getElementText(eElement, "LOCALIZAR_PROD_SOMENTE_BARRAS")));
                parametrosAndroid.setBloquearEstoqueNegativo(Utils.stringToInteger(getElementText(eElement, "BLOQUEAR_ESTOQUE_NEGATIVO")));
                parametrosAndroid.setManterRegistroHistorico(Utils.stringToInteger(getElementText(eElement, "MANTER_REGISTRO_HISTORICO")));
                parametrosAndroid.setNaoPedirSenhaVendaProfissional(Utils.stringToInteger(getElementText(eElement, "NAO_PEDIR_SENHA_VENDA_PROF")));
                parametrosAndroid.setNaoPerguntaAssistente(Utils.stringToInteger(getElementText(eElement, "NAO_PERGUNTAR_ASSISTENTE")));
                parametrosAndroid.setMultLancamento(Utils.stringToInteger(getElementText(eElement, "MULTI_LANCAMENTO")));
                parametrosAndroid.setPedirSenhaCancelarVenda(Utils.stringToInteger(getElementText(eElement, "PEDIR_SENHA_AO_CANC_VENDA")));
                parametrosAndroid.setPermitirUtilizacaoCrExp(Utils.stringToInteger(getElementText(eElement, "PERMITIR_UTILIZACAO_CR_EXP")));
                parametrosAndroid.setBloqueiaClienteSemRegistroEntrada(Utils.stringToInteger(getElementText(eElement, "BLOQUEIA_CLIENTE_S_REG_ENTR")));
                parametrosAndroid.setImpedirLancamentoDuplicadoServico(Utils.stringToInteger(getElementText(eElement, "IMPEDIR_LAN_DUPL_SERV")));
                parametrosAndroid.setImpedirLancamentoDuplicadoProduto(Utils.stringToInteger(getElementText(eElement, "IMPEDIR_LAN_DUPL_PROD")));
                // This tag is spelled IMPEDIR_LANC_DUP_PACTE, unlike the IMPEDIR_LAN_DUPL_ pattern
                // of the two lines above; the string has to match the XML exactly.
                parametrosAndroid.setImpedirLancamentoDuplicadoPacote(Utils.stringToInteger(getElementText(eElement, "IMPEDIR_LANC_DUP_PACTE")));

                // Remaps only the value 1: "1" is stored as 2, while "0" stays 0 and "2" stays 2,
                // so 1 never reaches setDescontoPorcentagem.
                int desc = Utils.stringToInteger(getElementText(eElement, "DESC_PORCENTAGEM"));
                if (desc == 1) {
                    desc = 2;
                }
                parametrosAndroid.setDescontoPorcentagem(desc);

                // Back to plain conversions: each remaining tag is stored as stringToInteger
                // returns it, with no remapping.
                parametrosAndroid.setPermitirConsultaPreco(Utils.stringToInteger(getElementText(eElement, "PERMITE_CONSULTA_PRECO")));
                parametrosAndroid.setPermitirConsultaComissao(Utils.stringToInteger(getElementText(eElement, "PERMITE_CONSULTA_COMISSAO")));
                parametrosAndroid.setPermitirExclusao(Utils.stringToInteger(getElementText(eElement, "PERMITE_EXCLUSAO")));
                parametrosAndroid.setPermitirVendaProfissional(Utils.stringToInteger(getElementText(eElement, "PERMITE_VENDAPROFISSIONAL")));
                parametrosAndroid.setPermitirRegistroEntrada(Utils.stringToInteger(getElementText(eElement, "PERMITE_REGISTROENTRADA")));

                // Tag names from here on are shortened forms of the setters, such as
                // PERMITIR_TER_CONS_VL_GASTO_CLI for setPermitirTerConsultaValorGastoCliente.
                parametrosAndroid.setPermitirTerConsultaValorGastoCliente(Utils.stringToInteger(getElementText(eElement, "PERMITIR_TER_CONS_VL_GASTO_CLI")));
                parametrosAndroid.setMultiLancamentoVendaProfissional(Utils.stringToInteger(getElementText(eElement, "MULTI_LANCAMENTO_VENDA_PROF")));
                parametrosAndroid.setPermitirTerminalUsoInterno(Utils.stringToInteger(getElementText(eElement, "PERMITIR_TERMINAL_USO_INTERNO")));
                parametrosAndroid.setPermitirQuantidadeFracionada(Utils.stringToInteger(getElementText(eElement, "PERMITE_QTDE_FRACIONADA")));
                parametrosAndroid.setLocalClienteSomenteCodigoVinculado(Utils.stringToInteger(getElementText(eElement, "LOCAL_CLIE_SOMENTE_COD_VINC")));
                // CODIGO sits among the flags and is read the same way, through stringToInteger.
                parametrosAndroid.setCodigo(Utils.stringToInteger(getElementText(eElement, "CODIGO")));
                parametrosAndroid.setNaoPedirSenhaUsoInterno(Utils.stringToInteger(getElementText(eElement, "NAO_PEDIR_SENHA_USO_INTERNO")));
                parametrosAndroid.setMarcaAgendamentoAtendido(Utils.stringToInteger(getElementText(eElement, "MARCA_AGENDAMENTO_ATENDIDO")));
                parametrosAndroid.setMobileLimiteDados(Utils.stringToInteger(getElementText(eElement, "MOBILE_LIMITE_DADOS")));
                // The last tag read for the row; it is stored as an integer like the rest before
                // the object is added.
                parametrosAndroid.setPedirAssinaturaPacotes(Utils.stringToInteger(getElementText(eElement, "PEDIR_ASSINATURA_AZCOMANDA_PCTE")));

                list.add(parametrosAndroid);
            }
        }
        return list;
    }
}
