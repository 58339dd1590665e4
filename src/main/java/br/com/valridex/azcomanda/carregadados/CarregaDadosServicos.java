/*
 * Fetches services with ServicoDados plus user and password, and parses the reply with
 * XmlReaderServico. getListaServicos returns all parsed services and never null. getServicoDados
 * returns the first service or null, and writes Log.i messages under the Debugando... tag at each
 * step. The log therefore shows whether the reply was empty, the list was empty, or an entry was
 * found.
 */
package br.com.valridex.azcomanda.carregadados;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import br.com.valridex.azcomanda.activities.BaseActivity;
import br.com.valridex.azcomanda.pojo.Servico;
import br.com.valridex.azcomanda.xmlreader.XmlReaderServico;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.CasaPadrao;

import java.util.ArrayList;
import java.util.List;

public class CarregaDadosServicos extends CarregaDados {

    public CarregaDadosServicos(BaseActivity activity) {
        super(activity);
    }

    @NonNull
    public List<Servico> getListaServicos(String usuario, String senha) {

        String requestData = "ServicoDados\n" + usuario + "\n" + senha;

        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return new ArrayList<>();

        XmlReaderServico xmlReaderServico = new XmlReaderServico(xml);
        List<Servico> listaServico = xmlReaderServico.getList();

        return listaServico.size() > 0 ? listaServico : new ArrayList<Servico>();
    }

    public Servico getServicoDados(String usuario, String senha) {

        Log.i("Debugando...", "Dentro do objeto.");

        String requestData = "ServicoDados\n" + usuario + "\n" + senha;

        Log.i("Debugando...", "Montando buffer.");

        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        Log.i("Debugando...", "Adicionando retorno ao xml.");

        // The check is inverted compared with the other methods: parsing happens inside this
        // branch, and both failure cases fall through to the final null.
        if (!TextUtils.isEmpty(xml)) {

            XmlReaderServico xmlReaderServico = new XmlReaderServico(xml);

            Log.i("Debugando...", "Carrega o xml dentro do Objeto servi\u00e7o.");
            List<Servico> listaServico = xmlReaderServico.getList();

            if (listaServico.size() > 0) {
                Log.i("Debugando...", "Lista do tipo servi\u00e7o \u00e9 maior que zero.");
                return listaServico.get(0);
            }

            Log.i("Debugando...", "Lista do tipo servi\u00e7o esta vazia.");

        } else {

            Log.i("Debugando...", "XML esta vazio.");
        }

        return null;
    }

}
