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

    public ItemVendaCliente getVendaDados(String usuario, int codigoUsuario,
                                          String quantidadeItens,
                                          int codigoCliente,
                                          int flagCortesia,
                                          String complemento,
                                          String observacao,
                                          int codigoProfissional,
                                          String dataVenda,
                                          String tipoVenda,
                                          String nomeClienteProfissional,
                                          Double valorUnitario,
                                          Double valorDesconto,
                                          Double valorAcrescimo,
                                          Double valorTotal,
                                          int tipoDados,
                                          int tipoEntrada,
                                          int colunaDinamica,
                                          int idLoteEntrada,
                                          byte[] imagem) {

        // Base64.DEFAULT inserts line breaks into long output, so in the newline-separated payload
        // the image must remain the last field.
        String imagemConvertidaBase64 = Base64.encodeToString(imagem, Base64.DEFAULT);

        // The command is followed by 20 fields whose order the receiver depends on. Double values
        // use Double.toString, so 12.5 becomes "12.5", ten million becomes "1.0E7" and null
        // becomes "null".
        String requestData = "VendaCliente\n" + usuario + "\n" + codigoUsuario + "\n" +
                quantidadeItens + "\n" + codigoCliente + "\n" + flagCortesia + "\n" + complemento + "\n" +
                observacao + "\n" + codigoProfissional + "\n" + dataVenda + "\n" + tipoVenda + "\n" +
                nomeClienteProfissional + "\n" + valorUnitario + "\n" + valorDesconto + "\n" + valorAcrescimo + "\n" +
                valorTotal + "\n" + tipoDados + "\n" + tipoEntrada + "\n" + colunaDinamica+ "\n" + idLoteEntrada + "\n" + imagemConvertidaBase64;


        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        // The reply is checked only for emptiness, and both paths return null.
        if (TextUtils.isEmpty(xml))
            return null;

        return null;
    }


    public ItemVendaCliente getExclusaoVendaDados(String usuario,
                                                  int codigoUsuario,
                                                  int quantidadeItens,
                                                  String codigoCliente,
                                                  String codigoVendaItem,
                                                  int ordenacaoVenda,
                                                  double valorItem,
                                                  int codigoProfissional,
                                                  String observacao) {

        // Field order: user, user code, quantity, client code, sale item code, ordering, item
        // value, professional code, observation. A double value of 10 is sent as "10.0".
        String requestData = "ExclusaoVenda\n" + usuario + "\n" + codigoUsuario + "\n" +
                quantidadeItens + "\n" + codigoCliente + "\n" + codigoVendaItem + "\n" +
                ordenacaoVenda + "\n" + valorItem + "\n" + codigoProfissional
                + "\n" + observacao;

        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        // Returns null whether or not the reply is empty.
        if (TextUtils.isEmpty(xml))
            return null;

        return null;
    }

}
