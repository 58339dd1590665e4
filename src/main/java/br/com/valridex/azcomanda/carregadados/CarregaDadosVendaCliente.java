/*
 * Sends sale and sale-deletion commands whose fields are joined with newlines. getVendaDados
 * Base64-encodes an image and appends it as the last field of a VendaCliente command.
 * getExclusaoVendaDados sends an ExclusaoVenda command. Neither method parses the reply: both
 * check only whether it is empty and return null on every path.
 */
package br.com.valridex.azcomanda.carregadados;

import android.text.TextUtils;
import android.util.Base64;

import br.com.valridex.azcomanda.activities.BaseActivity;
import br.com.valridex.azcomanda.pojo.ItemVendaCliente;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.CasaPadrao;

public class CarregaDadosVendaCliente extends CarregaDados {

    public CarregaDadosVendaCliente(BaseActivity activity) {
        super(activity);
    }

    public ItemVendaCliente getVendaDados(String usuario, int codigoCliente,
                                          String nomeCliente,
                                          int codigoVinculado,
                                          int codigoProfissional,
                                          String nomeProfissional,
                                          String tipoItem,
                                          int codigoItem,
                                          String descricaoItem,
                                          String aceitaDesconto,
                                          String aceitaAjuste,
                                          Double valorUnitario,
                                          Double quantidade,
                                          Double valorDesconto,
                                          Double valorAjuste,
                                          int codigoAssistente,
                                          int codigoSessao,
                                          int codigoCompra,
                                          int codigoVinculadoCliente,
                                          byte[] imagem) {

        // Base64.DEFAULT wraps its output into lines, so the encoded image may span several
        // newline-separated lines. It is the final field of the request, after
        // codigoVinculadoCliente.
        String imagemConvertidaBase64 = Base64.encodeToString(imagem, Base64.DEFAULT);

        // Field order: user, client code and name, linked code, professional code and name, item
        // type, code and description, discount and adjustment flags, unit price, quantity,
        // discount, adjustment, then assistant, session, purchase and client linked codes, and
        // finally the image. Concatenation writes a Double 2.5 as 2.5 and a null Double as null.
        String requestData = "VendaCliente\n" + usuario + "\n" + codigoCliente + "\n" +
                nomeCliente + "\n" + codigoVinculado + "\n" + codigoProfissional + "\n" + nomeProfissional + "\n" +
                tipoItem + "\n" + codigoItem + "\n" + descricaoItem + "\n" + aceitaDesconto + "\n" +
                aceitaAjuste + "\n" + valorUnitario + "\n" + quantidade + "\n" + valorDesconto + "\n" +
                valorAjuste + "\n" + codigoAssistente + "\n" + codigoSessao + "\n" + codigoCompra+ "\n" + codigoVinculadoCliente + "\n" + imagemConvertidaBase64;


        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return null;

        return null;
    }


    public ItemVendaCliente getExclusaoVendaDados(String usuario,
                                                  int codigoCliente,
                                                  int codigoProfissional,
                                                  String nomeProfissional,
                                                  String tipoItem,
                                                  int codigoItem,
                                                  double quantidade,
                                                  int codigoCompraPacote,
                                                  String dataHora) {

        // Field order: user, client code, professional code and name, item type and code, quantity,
        // package purchase code, date and time. A double value of 10 is sent as "10.0".
        String requestData = "ExclusaoVenda\n" + usuario + "\n" + codigoCliente + "\n" +
                codigoProfissional + "\n" + nomeProfissional + "\n" + tipoItem + "\n" +
                codigoItem + "\n" + quantidade + "\n" + codigoCompraPacote
                + "\n" + dataHora;

        StringBuffer xml = new StringBuffer();

        // The reply is fetched, but only its emptiness is checked afterwards.
        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return null;

        return null;
    }

}
